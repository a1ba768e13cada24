package com.gl.la;

import java.util.ArrayList;
import java.util.List;

/**
 * 富媒体消息的内存缓存（退出消息页时清空）
 */
public class RichMessageCache {
	public static List items = new ArrayList();
}
