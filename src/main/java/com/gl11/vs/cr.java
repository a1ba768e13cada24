package com.gl11.vs;

import android.content.Context;

import com.gl.la.PrefsUtil;

/**
 * com.gl.la.PrefsUtil：a 为 getString，b 为 putString，u 为 KEY_ABOUT_BUSINESS_URL。
 */
public class cr extends PrefsUtil {
	public static final String u = KEY_ABOUT_BUSINESS_URL;

	public static String a(Context context, String key) {
		return getString(context, key);
	}

	public static void b(Context context, String key, String value) {
		putString(context, key, value);
	}
}
