package com.dorlevel.common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取 JSON 字段，不抛异常：对象为 null 或字段缺失时给出 ""、0、null 或空数组。
 */
public class CzJsonTool {

	/** 字段的文本（嵌套对象为其 JSON 文本），缺失为 "" */
	public static String GetStringFromJSON(JSONObject obj, String key) {
		return obj == null || obj.isNull(key) ? "" : obj.optString(key, "");
	}

	/** 同 GetStringFromJSON */
	public static String GetStrFromJSON(JSONObject obj, String key) {
		return GetStringFromJSON(obj, key);
	}

	/** 整数字段（也读数字文本），缺失或不是数字为 0 */
	public static int GetIntegerFromJSON(JSONObject obj, String key) {
		return obj == null ? 0 : obj.optInt(key, 0);
	}

	/** 对象字段，缺失为 null */
	public static JSONObject GetJsonFromJSON(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONObject(key);
	}

	/** 数组字段，缺失为空数组 */
	public static JSONArray getJSONArrayFromJson(JSONObject obj, String key) {
		JSONArray array = obj == null ? null : obj.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}
}
