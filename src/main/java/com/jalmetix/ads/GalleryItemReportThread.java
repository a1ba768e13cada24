/*
 * Background thread that reports one gallery item action. It builds a single ActionRecord with
 * type "6" and the item's request id, ad id and tracking info, then sends it through the helper's
 * fetchPushInfo with the owner's activity.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class GalleryItemReportThread extends Thread {
	final GalleryItemClickListener owner;
	final AppInfo item;
	
	GalleryItemReportThread(GalleryItemClickListener owner, AppInfo item) {
		this.owner = owner;
		this.item = item;
	}
	
	public void run() {
		Looper.prepare();
		List list = new ArrayList();
		ActionRecord record = new ActionRecord();
		AdConfig.getInstance().getClass();
		String elem = "6";
		record.setActionType(elem);
		int kdtp = item.getAdKind();
		AdConfig.getInstance().getClass();
		int lvlLimit = 3;
		// The action code depends on ad kind: kind 3 sends "111", and every other kind sends "0".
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
		// Quitting safely before loop() makes loop() process only messages already queued and then
		// return, so the thread finishes.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
