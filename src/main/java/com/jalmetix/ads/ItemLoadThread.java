/*
 * On a worker thread, posts the loading text to the owner's handler and then loads results for the
 * tapped item. Page type "29" runs a keyword search; other types run a sorted load by code and
 * name.
 */
package com.jalmetix.ads;

import android.os.Looper;

/** 配套内部类：条目点击后搜索线程 */
final class ItemLoadThread extends Thread {
	final KeysItemClickListener parent;
	final AppInfo item;

	ItemLoadThread(KeysItemClickListener parent, AppInfo item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void run() {
		Looper.prepare();
		parent.owner.mHandler.postDelayed(new LoadingTextRunnable(this), 1);
		if (parent.owner.pageType.equals("29")) {
			String key = item.getKey();
			parent.owner.searchByKeyword(key);
		} else {
			String sortCode = item.getCode();
			String sortName = item.getKey();
			parent.owner.loadSortedResults(sortCode, sortName);
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
