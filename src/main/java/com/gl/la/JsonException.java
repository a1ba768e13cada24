package com.gl.la;

import org.json.JSONException;

/**
 * JSON 解析错误（受检）
 */
public class JsonException extends JSONException {
	public JsonException(String message) {
		super(message);
	}
}
