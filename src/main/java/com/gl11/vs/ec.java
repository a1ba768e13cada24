package com.gl11.vs;

import com.gl.la.JsonArray;
import com.gl.la.JsonException;
import com.gl.la.JsonObject;

/**
 * com.gl.la.JsonArray：a() 为 length，a(i) 为 get（对象为 ee）。
 */
public class ec extends JsonArray {
	public ec(String text) throws JsonException {
		super(text);
	}

	public int a() {
		return length();
	}

	public Object a(int index) throws JsonException {
		Object value = get(index);
		return value instanceof JsonObject ? new ee(value.toString()) : value;
	}
}
