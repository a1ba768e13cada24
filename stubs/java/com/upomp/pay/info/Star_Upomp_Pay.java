package com.upomp.pay.info;

import android.app.Activity;

/**
 * Stand-in for the UnionPay UPOMP payment plugin (an outside APK, not served). The order message
 * is kept; the plugin's answer to the activity comes with the recharge part.
 */
public class Star_Upomp_Pay {
	public static String lastXml;

	public void start_upomp_pay(Activity activity, String xml) {
		lastXml = xml;
	}
}
