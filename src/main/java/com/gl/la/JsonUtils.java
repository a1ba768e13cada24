package com.gl.la;

/**
 * 从回复的 JSON 里取值：没有该项或类型不对时为 ""、0 或 null（不抛出）
 */
public class JsonUtils {

	public static String getString(JsonObject json, String name) {
		return json == null ? "" : json.json.optString(name);
	}

	public static int getInt(JsonObject json, String name) {
		return json == null ? 0 : json.json.optInt(name);
	}

	public static long getLong(JsonObject json, String name) {
		return json == null ? 0 : json.json.optLong(name);
	}

	public static JsonArray getArray(JsonObject json, String name) {
		return json == null ? null : json.optJsonArray(name);
	}

	public static JsonArray getJsonArray(JsonObject json, String name) {
		return getArray(json, name);
	}

	public static JsonObject getObject(JsonObject json, String name) {
		Object value = json == null ? null : json.opt(name);
		return value instanceof JsonObject ? (JsonObject) value : null;
	}
}
