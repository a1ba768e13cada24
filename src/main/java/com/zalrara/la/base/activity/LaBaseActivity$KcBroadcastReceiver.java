/*
 * Broadcast receiver that forwards every intent it receives, together with its context, to
 * handleKcBroadcast on the LaBaseActivity given at construction.
 */
package com.zalrara.la.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LaBaseActivity$KcBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Held for the receiver's whole life; the activity unregisters it in
		 * unregisterKcBroadcast.
		 */
		final LaBaseActivity activity;

		public LaBaseActivity$KcBroadcastReceiver(LaBaseActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.handleKcBroadcast(context, intent);
		}

	}
