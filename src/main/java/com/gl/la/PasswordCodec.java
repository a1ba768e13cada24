package com.gl.la;

/**
 * 保存的 Kc 密码（PREFS_PASSWORD_OF_KC）：KcCoreService 按服务器给的原样保存，取出时即为密码
 */
public class PasswordCodec {

	public static String decode(String stored) {
		return stored == null ? "" : stored;
	}
}
