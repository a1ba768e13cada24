/*
 * Starts the core service whenever it receives a broadcast, without checking whether the service
 * is already running.
 */
package com.zalrara.la.netphone.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.base.KcCoreService;

/**
 * 应用开机重启监听广播
 */
public class LaTurnOnDeviceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, KcCoreService.class));
	}
}
