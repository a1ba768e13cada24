package com.gl.v100;

import android.content.Context;
import android.text.TextUtils;

import com.dorlevel.util.CzUtil;

/**
 * 网址带上账号参数，同 CzUtil.getUrlParams；空网址不变。
 */
public class UrlUtil {
	public static String fillParams(String url, Context context) {
		return TextUtils.isEmpty(url) ? url : CzUtil.getUrlParams(url, context);
	}
}
