package com.gl.v100;

import android.content.Context;

import com.gl.la.PrefsUtil;

/**
 * 同 com.gl.la.PrefsUtil。
 */
public class PrefsHelper extends PrefsUtil {
	/** 已注销（登录成功时清除），同 KEY_LOGOUT_FLAG */
	public static final String PREFS_LOGIN_FLAG = KEY_LOGOUT_FLAG;

	public static String get(Context context, String key) {
		return getString(context, key);
	}
}
