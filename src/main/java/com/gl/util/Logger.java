package com.gl.util;

/**
 * 同 com.gl.la.Logger，kcLogd 为 debug。
 */
public class Logger extends com.gl.la.Logger {
	public static void kcLogd(String tag, String msg) {
		debug(tag, msg);
	}
}
