/*
 * Reacts to a connectivity broadcast by first saving the current network type. If the UCS link is
 * down and a network is present, it starts the connection service. It then starts the core service
 * if that is not already running. Last, it rebroadcasts the result inside the app as
 * "action_no_network" or "action_net_change", limited by setPackage to this app's receivers.
 */
package com.dorlevel.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.application.CzApplication;
import com.dorlevel.common.CustomLog;
import com.dorlevel.common.CzNetWorkTools;
import com.dorlevel.dataprovider.GlobalVariables;
import com.dorlevel.service.CzCoreService;
import com.dorlevel.softphone.ConnectionService;
import com.dorlevel.util.CzUtil;
import com.yzx.api.UCSService;

public class CzNetConnectionReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Saved before any check, so code reading GlobalVariables.netmode sees the new type; the
		// value 0 is what suppresses the connection service below.
		GlobalVariables.netmode = CzNetWorkTools.getSelfNetworkType(context);
		if(!UCSService.isConnected()){
			if(GlobalVariables.netmode != 0){
				Intent sendIntent2 = new Intent(CzApplication.getContext(), ConnectionService.class); 
				context.startService(sendIntent2);
			}
		}
		try{
			// Any exception from the running-service check, the service start or the broadcasts is
			// caught and only printed, so onReceive does not throw from this block.
			if(CzUtil.isServiceRunning(CzApplication.getContext(), CzCoreService.class.getName())){
				CustomLog.i("DataPack", "service已经运行");
			}else{
				CustomLog.i("DataPack", "service没有运行");
				Intent sendIntent = new Intent(CzApplication.getContext(), CzCoreService.class); 
				context.startService(sendIntent);
			}
			
			if (!CzNetWorkTools.isConnected(context)) {
				Intent network_change = new Intent("action_no_network")
				.setPackage(context.getPackageName());
				context.sendBroadcast(network_change);
			}else{
				Intent network_change = new Intent("action_net_change")
				.setPackage(context.getPackageName());
				context.sendBroadcast(network_change);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
