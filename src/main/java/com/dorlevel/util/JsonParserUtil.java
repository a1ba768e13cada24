package com.dorlevel.util;

import com.dorlevel.common.CzJsonTool;

import org.json.JSONObject;

/**
 * 从 JSON 文本取一项。
 */
public class JsonParserUtil {
	private static final JsonParserUtil INSTANCE = new JsonParserUtil();

	public static JsonParserUtil getInstance() {
		return INSTANCE;
	}

	/** 一项的文本；不是 JSON 或没有这一项为 "" */
	public String getStrByKey(String json, String key) {
		try {
			return CzJsonTool.GetStringFromJSON(new JSONObject(json), key);
		} catch (Exception e) {
			return "";
		}
	}
}
