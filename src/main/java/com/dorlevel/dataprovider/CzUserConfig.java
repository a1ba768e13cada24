package com.dorlevel.dataprovider;

import android.content.Context;

import com.brasanix.KcUtil;
import com.quadalor.base.KcUserConfig;

/**
 * Cz 版本的配置存储，与 KcUserConfig 共用同一个配置文件。
 */
public class CzUserConfig extends KcUserConfig {

	/** 是否已同意用户协议 */
	public final static String JKEY_AGREEN_AGREEMENT = "JKEY_AGREEN_AGREEMENT";
	/** 拨打方式 0 回拨 1 直拨 2 智能 3 手动 4 加密 */
	public final static String JKEY_CALLBACK_TYPE = "JKEY_CALLBACK_TYPE";
	/** 服务器下发的默认拨打方式 */
	public final static String JKEY_DEFAULT_CALLBACK_TYPE = "JKEY_DEFAULT_CALLBACK_TYPE";
	public final static String JKEY_ISLOGOUTBUTTON = "JKEY_ISLOGOUTBUTTON";
	public final static String JKEY_UCPASS_PORT = "JKEY_UCPASS_PORT";
	public final static String JKEY_UCPASS_URL = "JKEY_UCPASS_URL";
	/** 用户协议页 */
	public final static String JKEY_URL_AGREEMENT = "JKEY_URL_AGREEMENT";
	public final static String JKEY_URL_CHARGE = "JKEY_URL_CHARGE";
	public final static String JKEY_URL_HELP = "JKEY_URL_HELP";
	public final static String JKEY_URL_TARIFF = "JKEY_URL_TARIFF";
	/** 隐私政策页 */
	public final static String JKEY_URL_USERAGREEMENT = "JKEY_URL_USERAGREEMENT";
	public final static String Index_Ad_Url = "Index_Ad_Url";

	public static String getDataString(Context context, String name, String defValue) {
		return context.getSharedPreferences(PREFS_NAME, 0).getString(name, defValue);
	}

	public static void setData(Context context, String key, long value) {
		context.getSharedPreferences(PREFS_NAME, 0).edit().putLong(key, value).commit();
	}

	public static void removeFavourableInfo(Context context) {
		KcUtil.removeFavourableInfo(context);
	}

	public static void saveFavourableInfo(Context context, String content) {
		KcUtil.saveFavourableInfo(context, content);
	}

	public static void removePayInfo(Context context) {
		KcUtil.removePayInfo(context);
	}

	public static void savePayInfo(Context context, String content) {
		KcUtil.savePayInfo(context, content);
	}
}
