package com.dorlevel.common;

import com.quadalor.base.KcRc4;

/**
 * RC4加解密，同 KcRc4。
 */
public class CzRc4 extends KcRc4 {

	/** 用 key 加密后以十六进制输出 */
	public static String encry_RC4_string(String data, String key) {
		byte[] b = encry_RC4_byte(data, key);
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
