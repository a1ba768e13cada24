package com.gl.v100;

import org.json.JSONObject;

/**
 * 从回复的 JSON 里取值，同 com.gl.la.JsonUtils：没有该项时为 "" 或 0（不抛出）
 */
public class JsonUtils extends com.gl.la.JsonUtils {

	public static String getString(JSONObject json, String name) {
		return json.optString(name);
	}

	public static int getInt(JSONObject json, String name) {
		return json.optInt(name);
	}
}
