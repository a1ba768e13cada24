package com.dorlevel.common;

import android.content.Context;

import com.dorlevel.application.CzApplication;
import com.quadalor.base.KcNetWorkTools;

/**
 * 网络状态，同 KcNetWorkTools。
 */
public class CzNetWorkTools extends KcNetWorkTools {

	/** 当前网络的名称：none、wifi、3g、2g */
	public static String getNetTypeString() {
		switch (getSelfNetworkType(CzApplication.getContext())) {
			case 1:
				return "wifi";
			case 2:
				return "3g";
			case 3:
				return "2g";
			default:
				return "none";
		}
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}
}
