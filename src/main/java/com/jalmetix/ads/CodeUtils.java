package com.jalmetix.ads;

import java.security.MessageDigest;

/**
 * Names of the cached image files: the MD5 of the image's url, in hex.
 */
public class CodeUtils {

	public static String encode(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(str.hashCode());
		}
	}

	public static String encodeFileName(String url) {
		return encode(url);
	}
}
