package com.gl.v100;

import com.gl.la.CipherUtil;

/**
 * RC4，同 com.gl.la.CipherUtil：crypt 解开十六进制密文，encrypt 加密成十六进制密文。
 */
public class CryptoUtil extends CipherUtil {

	public static String crypt(String data, String key) {
		return decrypt(data, key);
	}

	public static String encrypt(String data, String key) {
		return encry_RC4_string(data, key);
	}
}
