/*
 * On its own thread, sends a single action "3" record for the listener's app through
 * fetchPushInfo.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class OpenReportThread extends Thread {

	final DownloadBarClickListener listener;

	OpenReportThread(DownloadBarClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Looper.prepare();
		List<ActionRecord> events = new ArrayList<ActionRecord>();
		ActionRecord event = new ActionRecord();
		event.setClickType(listener.packageName);
		event.setAction("3");
		event.setUrl(listener.appInfo.getDownloadUrl());
		event.setAppId(listener.appInfo.getAppId());
		event.setSource(listener.appInfo.getSource());
		events.add(event);
		listener.appShopHelper.fetchPushInfo(listener.context, events);
		// Calling quitSafely before loop lets loop deliver any messages already due and then
		// return, so the thread ends instead of blocking forever.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
