package com.gl.la;

import android.content.Context;

import com.quadalor.base.KcNetWorkTools;

/**
 * 网络状态，同 KcNetWorkTools。
 */
public class NetworkUtil extends KcNetWorkTools {
	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}
}
