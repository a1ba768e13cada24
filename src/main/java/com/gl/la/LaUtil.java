package com.gl.la;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

/**
 * AppUtil 在个人主页和接收器里用的名字
 */
public class LaUtil extends AppUtil {

	/** null 为 "" */
	public static String safeString(String str) {
		return str == null ? "" : str;
	}

	/** 包名为 packageName 的服务是否在运行 */
	public static boolean isServiceRunning(Context context, String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getPackageName().equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
