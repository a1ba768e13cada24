/*
 * Background thread that reports one download-list action. It sends a single ActionRecord with
 * type "11", code "3" and the item's request id, ad id and tracking info through the adapter's
 * resources helper, using the activity given at construction.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class ReportUploadThread extends Thread {
	final DownloadListAdapter owner;
	final AppInfo item;
	final Activity activity;
	
	ReportUploadThread(DownloadListAdapter owner, AppInfo item, Activity activity) {
		this.owner = owner;
		this.item = item;
		this.activity = activity;
	}
	
	public void run() {
		// A plain Thread has no looper by default, so one is prepared before the report call runs
		// on this thread.
		Looper.prepare();
		List list = new ArrayList();
		ActionRecord record = new ActionRecord();
		AdConfig.getInstance().getClass();
		record.setActionType("11");
		AdConfig.getInstance().getClass();
		record.setActionCode("3");
		record.setRequestId(item.getRequestId());
		record.setAdId(item.getAdId());
		record.setTrackInfo(item.getTrackInfo());
		list.add(record);
		owner.resources.fetchPushInfo(activity, list);
		// The looper is quit first, so loop() handles what is already queued and the thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
