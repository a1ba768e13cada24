/*
 * On a new thread, reports one event type "2" record that carries only the app id through
 * reportAppList.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class UpgradeReportEntryThread extends Thread {

	final DownloadBarClickListener listener;

	UpgradeReportEntryThread(DownloadBarClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Looper.prepare();
		List<ActionRecord> events = new ArrayList<ActionRecord>();
		ActionRecord event = new ActionRecord();
		event.setAppId(listener.appInfo.getAppId());
		event.setEventType("2");
		events.add(event);
		// Unlike the fetchPushInfo threads, this record has no click type, url or source set.
		listener.appShopHelper.reportAppList(listener.context, events);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
