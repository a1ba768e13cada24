package com.jalmetix.ads;

import android.os.Looper;

/** 配套内部类：加载更多关键词线程 */
final class ListLoadThread2 extends Thread {
	final AppSearchPage owner;

	ListLoadThread2(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Looper.prepare();
		owner.loading = 0;
		owner.loadMoreDfKeys();
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
