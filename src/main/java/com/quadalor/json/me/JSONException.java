package com.quadalor.json.me;

/**
 * JSON解析错误（受检异常）
 */
public class JSONException extends Exception {

	public JSONException(String message) {
		super(message);
	}
}
