package com.gl.v100;

import android.content.Context;

import com.gl.la.RequestSender;

import java.util.Hashtable;

/**
 * 同 com.gl.la.RequestSender：request 为 sendRequest。
 */
public class HttpRequestHelper extends RequestSender {
	private static final HttpRequestHelper INSTANCE = new HttpRequestHelper();

	public static HttpRequestHelper getInstance() {
		return INSTANCE;
	}

	public void request(Context context, String path, String mode, Hashtable<String, String> params, String action) {
		sendRequest(context, path, mode, params, action);
	}
}
