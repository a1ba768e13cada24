/*
 * Background thread that opens a type "30" view for one item, passing the item's code as the app
 * id along with its name.
 */
package com.jalmetix.ads;

import android.os.Looper;

/** 配套内部类：条目点击后打开类型 30 页面的线程 */
final class ReportThread extends Thread {
	final ReportItemClickListener parent;
	final AppInfo item;

	ReportThread(ReportItemClickListener parent, AppInfo item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void run() {
		Looper.prepare();
		String appId = item.getCode();
		String appName = item.getName();
		parent.owner.viewHelper.openView30Activity(parent.owner.activity, "30",
				appId, appName);
		Looper.loop();
	}
}
