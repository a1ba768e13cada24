/*
 * Restarts paging on a Looper thread: owner.loading is set to 0, then owner.loadNextPage runs.
 */
package com.jalmetix.ads;

import android.os.Looper;

final class RefreshThread extends Thread {
	final RecommendView owner;

	RefreshThread(RecommendView owner) {
		this.owner = owner;
	}

	public void run() {
		Looper.prepare();
		owner.loading = 0;
		owner.loadNextPage();	
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
