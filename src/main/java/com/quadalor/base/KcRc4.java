package com.quadalor.base;

/**
 * RC4加解密
 */
public class KcRc4 {

	/** rc4HexOut 使用的密钥（占位） */
	private static final String KEY = "RC4_KEY_PLACEHOLDER";

	private static byte[] rc4(byte[] data, String key) {
		byte[] k = key.getBytes();
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xFF)) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xFF]);
		}
		return out;
	}

	public static byte[] encry_RC4_byte(String data, String key) {
		if (data == null || key == null) {
			return null;
		}
		try {
			return rc4(data.getBytes("UTF-8"), key);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decry_RC4(byte[] data, String key) {
		if (data == null || key == null) {
			return null;
		}
		try {
			return new String(rc4(data, key), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** 加密后以十六进制输出 */
	public static String rc4HexOut(String data) {
		byte[] b = encry_RC4_byte(data, KEY);
		if (b == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xFF));
		}
		return sb.toString();
	}
}
