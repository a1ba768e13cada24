package com.dorlevel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 按地址跳转。
 */
public class SchemeUtil {

	/** 用浏览器打开网址 */
	public static void schemeToWeb(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
