/*
 * Background thread run when a list item is opened. It opens the detail activity for the item with
 * code "88" and finishes the current activity. It then reports the open as an ActionRecord of type
 * "8" through fetchPushInfo, copying the item's request id, ad id and tracking info.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class ListItemOpenAltThread extends Thread {
	final AppItemClickListener owner;
	final AppInfo item;
	
	ListItemOpenAltThread(AppItemClickListener owner, AppInfo item) {
		this.owner = owner;
		this.item = item;
	}
	
	public void run() {
		Looper.prepare();
		ResourceHelper local1 = owner.owner.helper;
		Activity local2 = owner.owner.activity;
		AppInfo local3 = item;
		AdConfig.getInstance().getClass();
		String tp = "88";
		local1.openDetailActivity(local2, local3, tp);
		Activity local1b = owner.owner.activity;
		// The activity is finished right after the detail activity is requested, before the report
		// record is built.
		local1b.finish();
		List ls = new ArrayList();
		ActionRecord record = new ActionRecord();
		AdConfig.getInstance().getClass();
		String itemtm = "8";
		record.setActionType(itemtm);
		int kdtp = item.getAdKind();
		AdConfig.getInstance().getClass();
		int lvlLimit = 3;
		// Ad kind 3 gets action code "111"; every other kind gets "0".
		if(kdtp == lvlLimit) {
			AdConfig.getInstance().getClass();
			String st = "111";
			record.setActionCode(st);
		} else {
			AdConfig.getInstance().getClass();
			String st = "0";
			record.setActionCode(st);
		}
		String reqid = item.getRequestId();
		record.setRequestId(reqid);
		String adid = item.getAdId();
		record.setAdId(adid);
		String upderp = item.getTrackInfo();
		record.setTrackInfo(upderp);
		ls.add(record);
		owner.owner.helper.fetchPushInfo(owner.owner.activity, ls);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
