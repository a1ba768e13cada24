package com.gl.la;

import com.dorlevel.common.CzRc4;

/**
 * RC4，同 CzRc4：服务器下发的密码为十六进制的 RC4 密文。
 */
public class CipherUtil extends CzRc4 {

	/** 十六进制密文用 key 解密 */
	public static String decrypt(String data, String key) {
		if (data == null || data.length() % 2 != 0) {
			return null;
		}
		byte[] b = new byte[data.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
		}
		return decry_RC4(b, key);
	}
}
