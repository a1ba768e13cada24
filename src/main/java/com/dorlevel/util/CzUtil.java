package com.dorlevel.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.item.CzAdConfigItem;

/**
 * 常用方法与页面编号的跳转。
 */
public class CzUtil {
	private static long lastClickTime;

	/** 按颜色着色的图片 */
	public static Drawable getTintDrawable(Context context, int drawableRes, int colorRes) {
		Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
		DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
		return drawable;
	}

	/** 与上次点击相隔不到 1 秒 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 1000;
		lastClickTime = time;
		return fast;
	}

	/** 网址带上账号 uid */
	public static String getUrlParams(String url, Context context) {
		String uid = CzUserConfig.getDataString(context, "jkey_user_id");
		if (url == null || uid.length() == 0) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "uid=" + Uri.encode(uid);
	}

	/** 按页面编号打开应用内页面：3020 用户协议，3023 隐私政策 */
	public static void startActivity(Context context, String code, CzAdConfigItem item) {
		String key = null;
		if ("3020".equals(code)) {
			key = CzUserConfig.JKEY_URL_AGREEMENT;
		} else if ("3023".equals(code)) {
			key = CzUserConfig.JKEY_URL_USERAGREEMENT;
		}
		if (key != null) {
			String title = item != null ? item.name : "";
			String[] aboutBusiness = { title, "", getUrlParams(CzUserConfig.getDataString(context, key), context) };
			Intent intent = new Intent(context, CzWebViewActivity.class).putExtra("AboutBusiness", aboutBusiness);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
