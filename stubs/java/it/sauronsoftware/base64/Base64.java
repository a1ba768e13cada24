package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the javabase64 library (not served): Base64 of a string's bytes, over java.util.Base64.
 */
public class Base64 {

	public static String encode(String string) {
		return encode(string, "UTF-8");
	}

	public static String encode(String string, String charset) {
		try {
			return java.util.Base64.getEncoder().encodeToString(string.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
