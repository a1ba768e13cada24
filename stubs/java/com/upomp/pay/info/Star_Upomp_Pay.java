package com.upomp.pay.info;

import android.app.Activity;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the UnionPay UPOMP payment plugin (an outside APK, not served): it starts the
 * plugin's stand-in screen, {@link UpompPayActivity}, for a result with the order message as the
 * bytes of extra "xml"; the answer comes back to the activity's onActivityResult.
 */
public class Star_Upomp_Pay {
	public static final int REQUEST_CODE = 10;

	public void start_upomp_pay(Activity activity, String xml) {
		Intent intent = new Intent(activity, UpompPayActivity.class);
		intent.putExtra("xml", xml.getBytes(StandardCharsets.UTF_8));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
