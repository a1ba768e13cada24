package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class DeleteReportThread extends Thread {
	final ConfirmDeleteListener parent;
	
	DeleteReportThread(ConfirmDeleteListener parent) {
		this.parent = parent;
	}
	
	/**
	 * Sends a report with action type "11" and code "5" on a looper thread; loop() then handles
	 * what is already queued and lets the thread end.
	 */
	public void run() {
		Looper.prepare();
		List list = new ArrayList();
		ActionRecord record = new ActionRecord();
		AdConfig.getInstance().getClass();
		record.setActionType("11");
		AdConfig.getInstance().getClass();
		record.setActionCode("5");
		record.setRequestId(parent.item.getRequestId());
		record.setAdId(parent.item.getAdId());
		record.setTrackInfo(parent.item.getTrackInfo());
		list.add(record);
		parent.owner.resources.fetchPushInfo(parent.owner.activity, list);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
