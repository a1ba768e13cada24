package com.gl.v100;

import com.gl.la.Md5Util;

/**
 * 登录密码的 MD5，同 com.gl.la.Md5Util。
 */
public class PasswordEncryptor {
	public static String encrypt(String password) {
		return Md5Util.md5(password);
	}
}
