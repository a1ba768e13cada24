package com.gl.la;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadalor.base.KcUserConfig;

/**
 * 配置项的读写，与 Kc 核心同一个文件（KcUserConfig.PREFS_NAME）。取不到的字符串为 ""。
 */
public class PrefsUtil {
	public static final String KEY_DIAL_TONE = "jkey_dial_tone";
	public static final String KEY_KEYBOARD_VOICE = "jkey_keyboard_voice";
	public static final String KEY_LOGOUT_FLAG = "jkey_logout_flag";
	public static final String KEY_ABOUT_BUSINESS_URL = "jkey_about_business_url";
	public static final String AD_SHOW_DATE_KEY = "ad_show_date";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static String getStringOrDefault(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key) {
		return getInt(context, key, 0);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static int getIntValue(Context context, String key) {
		return getInt(context, key);
	}

	public static int readInt(Context context, String key) {
		return getInt(context, key);
	}

	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static void put(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void put(Context context, String key, int value) {
		putInt(context, key, value);
	}

	public static void put(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static void putValue(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void putValue(Context context, String key, int value) {
		putInt(context, key, value);
	}
}
