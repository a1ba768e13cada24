package com.gl.la;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * org.json 的 JSONArray：元素中的对象、数组也是 JsonObject、JsonArray，错误为 JsonException。
 */
public class JsonArray {
	final JSONArray json;

	public JsonArray(String text) throws JsonException {
		try {
			json = new JSONArray(text);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	JsonArray(JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	public Object get(int index) throws JsonException {
		try {
			return JsonObject.wrap(json.get(index));
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public Object opt(int index) {
		return JsonObject.wrap(json.opt(index));
	}

	public JsonObject getObject(int index) throws JsonException {
		try {
			return new JsonObject(json.getJSONObject(index));
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public JsonObject getJsonObject(int index) throws JsonException {
		return getObject(index);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
