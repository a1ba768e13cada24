package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class FavoriteReportThread extends Thread {
	final FavoriteConfirmListener parent;
	
	FavoriteReportThread(FavoriteConfirmListener parent) {
		this.parent = parent;
	}
	
	/**
	 * Reports the removed favorite with state "0" through reportAppList; loop() then handles what
	 * is already queued and lets the thread end.
	 */
	public void run() {
		Looper.prepare();
		List list = new ArrayList();
		ActionRecord record = new ActionRecord();
		String app_id = parent.item.getAdId();
		record.setAdId(app_id);
		AdConfig.getInstance().getClass();
		String defid = "0";
		record.setState(defid);
		list.add(record);
		parent.owner.helper.reportAppList(parent.activity, list);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
