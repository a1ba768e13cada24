package com.gl.v100;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gl.la.AppUtil;

/**
 * 同 com.gl.la.AppUtil：needLogin 为 needRelogin，isDateValid 为 isNotExpired，jumpToPage 为 openPage。
 */
public class CommonUtil extends AppUtil {
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean needLogin(Context context) {
		return needRelogin(context);
	}

	public static boolean isDateValid(String date) {
		return isNotExpired(date);
	}

	public static void jumpToPage(String code, Context context) {
		openPage(code, context);
	}
}
