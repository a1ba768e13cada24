package com.gl11.vs;

import com.gl.la.Logger;

/**
 * com.gl.la.Logger：a 为 log。
 */
public class bj extends Logger {
	public static void a(String tag, String msg) {
		log(tag, msg);
	}
}
