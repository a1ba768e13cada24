package com.gl11.vs;

import android.content.Context;

import com.gl.la.RequestSender;

import java.util.Hashtable;

/**
 * com.gl.la.RequestSender：a() 为 getInstance()，a(...) 为 sendRequest。
 */
public class ej extends RequestSender {
	private static final ej INSTANCE = new ej();

	public static ej a() {
		return INSTANCE;
	}

	public void a(Context context, String path, String mode, Hashtable<String, String> params, String action) {
		sendRequest(context, path, mode, params, action);
	}
}
