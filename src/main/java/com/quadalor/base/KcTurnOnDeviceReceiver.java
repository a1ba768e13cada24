/*
 * Starts KcCoreService whenever any broadcast reaches this receiver, gated by the hard-coded DEBUG
 * flag, which is set true.
 */
package com.quadalor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KcTurnOnDeviceReceiver extends BroadcastReceiver {
	public static final boolean DEBUG = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DEBUG) {
			Intent sendIntent = new Intent(context, KcCoreService.class);
			
			context.startService(sendIntent);
		}
	}

}
