package com.gl.la;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 跟踪日志：按顺序留下写入的每一行（标签和内容），同时写到 Logger。
 */
public class TraceLog {
	public static final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

	public static void write(String tag, String msg) {
		lines.add(tag + msg);
		Logger.debug("TraceLog", tag + msg);
	}
}
