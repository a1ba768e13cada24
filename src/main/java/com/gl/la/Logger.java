package com.gl.la;

import android.util.Log;

/**
 * 日志（android.util.Log 的各种写法）
 */
public class Logger {
	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		log(tag, msg);
	}

	public static void i(String tag, String msg) {
		log(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
