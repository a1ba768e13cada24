package com.gl.la;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信会话里显示的信（界面销毁时清空）
 */
public class LetterCache {
	public static final List<LetterMessage> items = new ArrayList<LetterMessage>();
}
