/*
 * Works like the download report thread, but its optional first record uses action "111"; each run
 * sends one batch through fetchPushInfo on a thread given a Looper.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class UpgradeReportThread extends Thread {

	final DownloadBarClickListener listener;

	UpgradeReportThread(DownloadBarClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Looper.prepare();
		List<ActionRecord> events = new ArrayList<ActionRecord>();
		ActionRecord event = new ActionRecord();
		// For type "21" or "50" only the action "11" record is sent; any other type sends "111"
		// then "11", in that order.
		if (!listener.type.equals("21")
				&& !listener.type.equals("50")) {
			event.setClickType(listener.packageName);
			event.setAction("111");
			event.setUrl(listener.appInfo.getDownloadUrl());
			event.setAppId(listener.appInfo.getAppId());
			event.setSource(listener.appInfo.getSource());
			events.add(event);
		}
		event = new ActionRecord();
		event.setClickType(listener.packageName);
		event.setAction("11");
		event.setUrl(listener.appInfo.getDownloadUrl());
		event.setAppId(listener.appInfo.getAppId());
		event.setSource(listener.appInfo.getSource());
		events.add(event);
		listener.appShopHelper.fetchPushInfo(listener.context, events);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
