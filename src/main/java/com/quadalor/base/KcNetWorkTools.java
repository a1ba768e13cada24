package com.quadalor.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class KcNetWorkTools {

	/** 0 无网络, 1 wifi, 2 3G, 3 2G（同 ApnUtil） */
	public static int getSelfNetworkType(Context context) {
		return ApnUtil.getSelfNetworkType(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
