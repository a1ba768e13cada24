package com.gl.v100;

import android.content.Context;

import com.gl.la.PrefsUtil;

/**
 * 同 com.gl.la.PrefsUtil。
 */
public class PrefsHelper extends PrefsUtil {
	/** 广告显示日期的键 */
	public static final String p = AD_SHOW_DATE_KEY;
	/** 已注销（登录成功时清除），同 KEY_LOGOUT_FLAG */
	public static final String PREFS_LOGIN_FLAG = KEY_LOGOUT_FLAG;

	public static String a(Context context, String key) {
		return getString(context, key);
	}

	public static String get(Context context, String key) {
		return getString(context, key);
	}

	public static void b(Context context, String key, String value) {
		putString(context, key, value);
	}
}
