package com.dorlevel.dataprovider;

import android.content.res.Resources;

import com.quadalor.R;
import com.quadalor.base.KcApplication;

/**
 * Cz 版本的常量。
 */
public class DfineAction {
	/** 应用的资源 */
	public static Resources RES = KcApplication.getContext().getResources();
	/** 应用的包名 */
	public static String packagename = KcApplication.getContext().getPackageName();
	/** 是否提供加密通话等拨打方式的选择 */
	public static boolean isSafeCall = true;
	/** 注册、重置密码时密码的 RC4 密钥（占位） */
	public static String passwad_key = "PASSWORD_KEY_PLACEHOLDER";
	/** 默认拨打方式，服务器配置会覆盖 */
	public static String CALL_DEFAULT_TYPE = RES.getString(R.string.call_default_type);
	public static String product = RES.getString(R.string.product);
	/** 应用内跳转协议头 */
	public static String scheme_head = packagename + "://";
}
