/*
 * Runs the owning page's loadMoreDfKeys on its own thread after resetting loading to 0.
 */
package com.jalmetix.ads;

import android.os.Looper;

/** 配套内部类：加载更多关键词线程 */
final class MoreKeysLoadThread extends Thread {
	final AppSearchPage owner;

	MoreKeysLoadThread(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Looper.prepare();
		owner.loading = 0;
		owner.loadMoreDfKeys();
		// Calling quitSafely before loop lets loop drain queued messages and then return.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
