/*
 * On a worker thread with its own Looper, resets the owner's loading field to 0 and then calls
 * loadMoreList.
 */
package com.jalmetix.ads;

import android.os.Looper;

/** 配套内部类：刷新结果列表 */
final class ListRefreshThread extends Thread {
	final AppSearchPage owner;

	ListRefreshThread(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Looper.prepare();
		owner.loading = 0;
		owner.loadMoreList();
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
