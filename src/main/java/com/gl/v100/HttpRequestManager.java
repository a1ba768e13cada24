package com.gl.v100;

import android.content.Context;

import com.gl.la.RequestSender;

import java.util.Hashtable;

/**
 * 发送请求，同 com.gl.la.RequestSender；request 为 sendRequest。
 */
public class HttpRequestManager extends RequestSender {
	private static final HttpRequestManager INSTANCE = new HttpRequestManager();

	public static HttpRequestManager getInstance() {
		return INSTANCE;
	}

	public void request(Context context, String path, String mode, Hashtable<String, String> params, String action) {
		sendRequest(context, path, mode, params, action);
	}
}
