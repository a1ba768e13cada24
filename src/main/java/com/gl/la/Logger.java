package com.gl.la;

import android.util.Log;

import com.quadalor.base.CustomLog;

/**
 * 日志：CustomLog 的 i、e 之外的各种写法
 */
public class Logger extends CustomLog {
	public static void log(String tag, String msg) {
		i(tag, msg);
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}
}
