package com.gl.la;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logError(String msg) {
		Log.e("LogUtil", String.valueOf(msg));
	}
}
