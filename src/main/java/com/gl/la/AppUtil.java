package com.gl.la;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

	public static boolean isFastDoubleClick() {
		return isFastClick();
	}

	/** 保存了账号和密码 */
	public static boolean isLoggedIn(Context context) {
		return PrefsUtil.getString(context, "PREFS_ID_OF_KC").length() > 0
				&& PrefsUtil.getString(context, "PREFS_PASSWORD_OF_KC").length() > 0;
	}

	public static boolean isNotLoggedIn(Context context) {
		return !isLoggedIn(context);
	}

	/** 未登录时提示 msg */
	public static boolean checkLogin(String msg, Context context) {
		if (isLoggedIn(context)) {
			return true;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		return false;
	}

	/** 服务器拒绝了保存的密码（回复 -99 时 RequestSender 清除它）：提示重新登录 */
	public static boolean needRelogin(Context context) {
		if (PrefsUtil.getString(context, "PREFS_ID_OF_KC").length() == 0 || isLoggedIn(context)) {
			return false;
		}
		Toast.makeText(context, R.string.relogin_prompt, Toast.LENGTH_LONG).show();
		return true;
	}

	/** "yyyy-MM-dd HH:mm:ss" 的时间还没有过去 */
	public static boolean isNotExpired(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	public static boolean isValidVipTime(String date) {
		return isNotExpired(date);
	}

	/** 今天，"yyyy-MM-dd" */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo wifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	/** {IMSI, IMEI} */
	public static String[] getImsiImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return new String[] { tm.getSubscriberId(), tm.getDeviceId() };
	}

	/** 页面代码：在应用内的网页里打开服务器上该代码的页面（服务器地址/page/代码） */
	public static void openPage(String code, Context context) {
		Intent intent = new Intent(context, WeiboShareWebViewActivity.class);
		intent.putExtra("AboutBusiness", new String[] { context.getString(R.string.app_name), "", HttpRequest.SERVER_URL + "/page/" + code });
		context.startActivity(intent);
	}

	public static void startActivityByCode(String code, Context context) {
		openPage(code, context);
	}

	public static void startPageByCode(String code, Context context) {
		openPage(code, context);
	}

	public static void startAction(String code, Context context) {
		openPage(code, context);
	}

	public static void openCoursePage(String code, Context context) {
		openPage(code, context);
	}

	public static void showHelp(String code, Context context) {
		openPage(code, context);
	}

	public static void callNumber(String code, Context context) {
		openPage(code, context);
	}
}
