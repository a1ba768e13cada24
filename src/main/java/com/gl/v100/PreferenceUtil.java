package com.gl.v100;

import android.content.Context;

import com.dorlevel.dataprovider.CzUserConfig;

/**
 * 配置存储，同 CzUserConfig。
 */
public class PreferenceUtil extends CzUserConfig {
	public static String getString(Context context, String key) {
		return getDataString(context, key);
	}

	/** 没有或为空时取 defValue */
	public static String getStringOrDefault(Context context, String key, String defValue) {
		String value = getDataString(context, key);
		return value.length() > 0 ? value : defValue;
	}

	/** 充值首页公告（配置的 recharge_info） */
	public static String getRechargeNotice(Context context) {
		return getDataString(context, "JKEY_RECHARGE_INFO");
	}

	public static int getInt(Context context, String key) {
		return getDataInt(context, key);
	}

	public static void putInt(Context context, String key, int value) {
		setData(context, key, value);
	}
}
