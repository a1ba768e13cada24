package com.gl.la;

import android.text.TextUtils;

/**
 * 通用工具
 */
public class AppUtil {

	/** null 或空串 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	private static long lastClickTime;

	/** 距上一次点击不到 500 毫秒 */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}
}
