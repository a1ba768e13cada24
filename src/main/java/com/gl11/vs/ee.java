package com.gl11.vs;

import com.gl.la.JsonException;
import com.gl.la.JsonObject;

/**
 * com.gl.la.JsonObject：g 为 getString，e 为 getJsonArray（ec）。
 */
public class ee extends JsonObject {
	public ee(String text) throws JsonException {
		super(text);
	}

	public String g(String name) throws JsonException {
		return getString(name);
	}

	public ec e(String name) throws JsonException {
		return new ec(getJsonArray(name).toString());
	}
}
