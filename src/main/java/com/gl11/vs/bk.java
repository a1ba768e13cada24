package com.gl11.vs;

import android.content.Context;

import com.gl.la.MessageService;

/**
 * com.gl.la.MessageService：a() 为 getInstance()，d 为 queryStatus，b 为 disconnect。
 */
public class bk extends MessageService {
	private static final bk INSTANCE = new bk();

	public static bk a() {
		return INSTANCE;
	}

	public void d(Context context) {
		queryStatus(context);
	}

	public void b(Context context, String sessionId) {
		disconnect(context, sessionId);
	}
}
