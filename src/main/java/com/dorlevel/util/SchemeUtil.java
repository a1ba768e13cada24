package com.dorlevel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.html.CzWebViewActivity;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 按地址跳转：应用内协议头（DfineAction.scheme_head）后面是 wap?param={url,title}（内置网页）或页面编号。
 */
public class SchemeUtil {

	/** 用浏览器打开网址 */
	public static void schemeToWeb(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 在内置网页打开网址 */
	public static void schemeToWap(String url, String title, Context context, Object extra) {
		String[] aboutBusiness = { title, "", CzUtil.getUrlParams(url, context) };
		Intent intent = new Intent(context, CzWebViewActivity.class).putExtra("AboutBusiness", aboutBusiness);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 应用内协议的地址 */
	public static void skipForScheme(String scheme, Context context, Object extra) {
		skipForTarget(scheme, context, 0, extra);
	}

	/** 跳到目标：wap?param={url,title} 为内置网页，网址也在内置网页打开，其余按页面编号 */
	public static void skipForTarget(String target, Context context, int type, Object extra) {
		if (target.startsWith(DfineAction.scheme_head)) {
			target = target.substring(DfineAction.scheme_head.length());
		}
		if (target.startsWith("wap?param=")) {
			Bundle param = jsonToBundle(target.substring("wap?param=".length()));
			if (param != null) {
				schemeToWap(param.getString("url", ""), param.getString("title", ""), context, extra);
			}
		} else if (target.startsWith("http://") || target.startsWith("https://")) {
			schemeToWap(target, "", context, extra);
		} else {
			CzUtil.startActivity(context, target, null);
		}
	}

	/** JSON 对象的各项（文本）放进 Bundle；不是 JSON 对象时为 null */
	public static Bundle jsonToBundle(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			Bundle bundle = new Bundle();
			for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
				String key = keys.next();
				bundle.putString(key, obj.optString(key));
			}
			return bundle;
		} catch (Exception e) {
			return null;
		}
	}
}
