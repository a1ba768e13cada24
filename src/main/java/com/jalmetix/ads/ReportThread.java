/*
 * Does one of two jobs on a worker thread, chosen by the constructor used: opening the type "30"
 * view for a tapped item, or sending report records.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.List;

/**
 * 配套内部类：条目点击后打开类型 30 页面的线程. For the store's tabs it adds a type "5" record for the
 * list item ids to the records built by loadFromServer, then sends them all.
 */
final class ReportThread extends Thread {
	final ReportItemClickListener parent;
	final AppInfo item;
	final AdTabManager owner;
	private final StringBuffer buffer;
	private final String menuId;
	private final List items;

	ReportThread(ReportItemClickListener parent, AppInfo item) {
		this.parent = parent;
		this.item = item;
		this.owner = null;
		this.buffer = null;
		this.menuId = null;
		this.items = null;
	}

	ReportThread(AdTabManager main, StringBuffer stringbuffer, String s, List list) {
		this.parent = null;
		this.item = null;
		this.owner = main;
		this.buffer = stringbuffer;
		this.menuId = s;
		this.items = list;
	}

	@Override
	public void run() {
		Looper.prepare();
		// owner is null only when the item constructor was used, so this picks the branch.
		if (owner == null) {
			String appId = item.getCode();
			String appName = item.getKey();
			parent.owner.adResource.openView30Activity(parent.owner.activity, "30",
					appId, appName);
		} else {
			ActionRecord mRecord = new ActionRecord();
			mRecord.setType("5");
			mRecord.setSubType("1");
			mRecord.setPageId(this.owner.response.getPageId());
			// String.valueOf turns a null buffer into the text "null" instead of throwing.
			mRecord.setItemIds(String.valueOf(this.buffer));
			mRecord.setMenuId(this.menuId);
			// The caller's list is changed in place, and the new record goes last.
			this.items.add(mRecord);
			this.owner.viewHelper.requestRecords(this.owner.activity, this.items);
		}
		// quitSafely before loop makes loop return once the queue is drained, so the thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
