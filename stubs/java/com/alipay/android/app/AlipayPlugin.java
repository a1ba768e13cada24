package com.alipay.android.app;

import android.os.Handler;

/**
 * Stand-in for the Alipay payment plugin (an outside APK under this package name, not served).
 * Its pay call answers every order at once on the caller's handler, with {@link #UNPAID} as the
 * message's obj: there is no payment service here.
 */
public class AlipayPlugin {
	public static final String PACKAGE_NAME = "com.alipay.android.app";
	public static final String PAID = "paid";
	public static final String UNPAID = "unpaid";

	public void pay(String orderInfo, Handler handler, int what) {
		handler.obtainMessage(what, UNPAID).sendToTarget();
	}
}
