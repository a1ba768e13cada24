package com.gl11.vs;

import android.content.Context;

import com.gl.la.AppUtil;

/**
 * com.gl.la.AppUtil：a() 为 isFastClick，b(ctx) 为 isNotLoggedIn，b(代码, ctx) 为 openPage，d 为 isWifiConnected，
 * h 为 isEmpty，n 为 getImsiImei。
 */
public class by extends AppUtil {
	public static boolean a() {
		return isFastClick();
	}

	public static boolean b(Context context) {
		return isNotLoggedIn(context);
	}

	public static void b(String code, Context context) {
		openPage(code, context);
	}

	public static boolean d(Context context) {
		return isWifiConnected(context);
	}

	public static boolean h(String str) {
		return isEmpty(str);
	}

	public static String[] n(Context context) {
		return getImsiImei(context);
	}
}
