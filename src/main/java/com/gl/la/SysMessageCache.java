package com.gl.la;

import java.util.ArrayList;
import java.util.List;

/**
 * 助理与系统消息（界面销毁时清空）
 */
public class SysMessageCache {
	public static final List<LetterMessage> items = new ArrayList<LetterMessage>();
}
