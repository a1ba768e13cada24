package com.gl.v100;

/**
 * 同 com.gl.la.Logger；a(tag, msg) 为 debug。
 */
public class Logger extends com.gl.la.Logger {
	public static void a(String tag, String msg) {
		debug(tag, msg);
	}
}
