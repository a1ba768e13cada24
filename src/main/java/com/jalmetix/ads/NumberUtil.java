package com.jalmetix.ads;

public class NumberUtil {

	/** true for a non-empty string of digits */
	public static boolean isNumber(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
