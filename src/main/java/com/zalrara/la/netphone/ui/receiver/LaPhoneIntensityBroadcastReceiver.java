/*
 * Starts the core service on any broadcast it receives, unless a service with that class name is
 * already running. Any exception on the way is printed and dropped, so none leaves the receiver.
 */
package com.zalrara.la.netphone.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gl.la.LaUtil;
import com.zalrara.base.application.KcApplication;
import com.quadalor.base.KcCoreService;

/**
 * 核心服务未运行时重新启动
 */
public class LaPhoneIntensityBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			// The check uses the application context, not the receiving context.
			boolean isServiceRunning = LaUtil.isServiceRunning(KcApplication.getContext(), KcCoreService.class.getName());
			if(!isServiceRunning){
				Intent service = new Intent(context, KcCoreService.class);
	        	context.startService(service);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
