package com.dorlevel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dorlevel.application.CzApplication;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.item.CzRichMsgContentItem;
import com.dorlevel.me.CzMessageActivity;
import com.dorlevel.me.CzRechargeActivity;
import com.dorlevel.set.CzSetActivity;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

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

	/** 按页面编号打开应用内页面：2000 充值，3011 设置，3020 用户协议，3023 隐私政策，4002 消息 */
	public static void startActivity(Context context, String code, CzAdConfigItem item) {
		if ("4002".equals(code) || "3011".equals(code) || "2000".equals(code)) {
			Class<?> page = "4002".equals(code) ? CzMessageActivity.class : "2000".equals(code) ? CzRechargeActivity.class : CzSetActivity.class;
			context.startActivity(new Intent(context, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return;
		}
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

	/** 已登录过：存有账号和密码 */
	public static boolean checkHasAccount(Context context) {
		return CzUserConfig.checkHasAccount(context);
	}

	/** 11 位手机号（1 开头），可带 +86 */
	public static boolean checkMobilePhone(String phone) {
		return phone.replaceFirst("^\\+86", "").matches("1[3-9]\\d{9}");
	}

	/** 退出应用：关闭所有页面 */
	public static void exitsApp(Context context) {
		CzApplication.getInstance().exit();
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** 时间（yyyy-MM-dd HH:mm:ss）的日期部分 */
	public static String getDateFormat(String time) {
		return time == null || time.length() < 10 ? time : time.substring(0, 10);
	}

	/** 现在是否在有效期（yyyy-MM-dd HH:mm:ss）之前；没有有效期为有效 */
	public static boolean isRight(String validTime) {
		if (validTime == null || validTime.length() == 0) {
			return true;
		}
		try {
			return new Date().before(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(validTime));
		} catch (Exception e) {
			return false;
		}
	}

	/** 公告的跳转 */
	public static void jumpTo(CzRichMsgContentItem item, Activity activity) {
		if (item.jumpUrl != null && item.jumpUrl.length() > 0) {
			SchemeUtil.skipForTarget(item.jumpUrl, activity, 0, null);
		}
	}

	/** 记一行日志到应用的外部存储 cz_log/&lt;name&gt;.txt */
	public static void savedToSDCard(String name, String content) {
		try {
			File dir = new File(CzApplication.getContext().getExternalFilesDir(null), "cz_log");
			dir.mkdirs();
			FileWriter writer = new FileWriter(new File(dir, name + ".txt"), true);
			writer.write(new Date() + " " + content + "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 类名为 className 的服务是否在运行 */
	public static boolean isServiceRunning(Context context, String className) {
		return com.gl.la.LaUtil.isServiceRunning(context, className);
	}
}
