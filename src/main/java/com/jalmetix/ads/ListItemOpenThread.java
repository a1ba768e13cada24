package com.jalmetix.ads;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the click listener whose adapter supplies the helper and activity, and the item that was
 * clicked.
 */
final class ListItemOpenThread extends Thread {
	final RecomItemClickListener owner;
	final AppInfo item;
	
	ListItemOpenThread(RecomItemClickListener owner, AppInfo item) {
		this.owner = owner;
		this.item = item;
	}
	
	/**
	 * Opens the detail activity for the item with code "77" and finishes the current activity. It
	 * then reports the open as an ActionRecord of type "7", with the item's request id, ad id and
	 * tracking info, through fetchPushInfo.
	 */
	public void run() {
		Looper.prepare();
		ResourceHelper helper = owner.owner.helper;
		Activity activity = owner.owner.activity;
		AppInfo item = this.item;
		AdConfig.getInstance().getClass();
		String val = "77";
		helper.openDetailActivity(activity, item, val);
		Activity local1 = owner.owner.activity;
		// Finishing happens on this thread right after the detail activity is requested, before
		// the report is built.
		local1.finish();
		List list = new ArrayList();
		ActionRecord record = new ActionRecord();
		AdConfig.getInstance().getClass();
		String itemtype = "7";
		record.setActionType(itemtype);
		int kdtp = item.getAdKind();
		AdConfig.getInstance().getClass();
		int lvlLimit = 3;
		// Ad kind 3 gets action code "111"; every other kind gets "0".
		if(kdtp == lvlLimit) {
			AdConfig.getInstance().getClass();
			String act = "111";
			record.setActionCode(act);
		} else {
			AdConfig.getInstance().getClass();
			String act = "0";
			record.setActionCode(act);
		}
		String reqid = item.getRequestId();
		record.setRequestId(reqid);
		String adid = item.getAdId();
		record.setAdId(adid);
		String upderp = item.getTrackInfo();
		record.setTrackInfo(upderp);
		list.add(record);
		owner.owner.helper.fetchPushInfo(owner.owner.activity, list);
		// Quitting safely first lets the following loop() drain what is queued and return, which
		// ends the thread.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
