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
}
