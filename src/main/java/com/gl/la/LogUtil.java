package com.gl.la;

/**
 * 日志
 */
public class LogUtil extends Logger {
	public static void logError(String msg) {
		error("LogUtil", msg);
	}
}
