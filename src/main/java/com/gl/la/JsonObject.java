package com.gl.la;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json 的 JSONObject：取出的对象、数组也是 JsonObject、JsonArray，错误为 JsonException。
 */
public class JsonObject {
	final JSONObject json;

	public JsonObject() {
		json = new JSONObject();
	}

	public JsonObject(String text) throws JsonException {
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	JsonObject(JSONObject json) {
		this.json = json;
	}

	/** 把 org.json 的对象、数组包成本类型，其他值原样 */
	static Object wrap(Object value) {
		if (value instanceof JSONObject) {
			return new JsonObject((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return new JsonArray((JSONArray) value);
		}
		return value;
	}

	public String getString(String name) throws JsonException {
		try {
			return json.getString(name);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public int getInt(String name) throws JsonException {
		try {
			return json.getInt(name);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public JsonArray getJsonArray(String name) throws JsonException {
		try {
			return new JsonArray(json.getJSONArray(name));
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public Object opt(String name) {
		return wrap(json.opt(name));
	}

	public JsonArray optJsonArray(String name) {
		JSONArray array = json.optJSONArray(name);
		return array == null ? null : new JsonArray(array);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
