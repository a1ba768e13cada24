package com.jalmetix.ads;

import android.os.Looper;

/** 配套内部类：重试线程; for a RecommendView it loads the first page again */
final class RetryThread extends Thread {
	final SearchRetryClickListener owner;
	final RetryClickListener listener;

	RetryThread(SearchRetryClickListener owner) {
		this.owner = owner;
		this.listener = null;
	}

	RetryThread(RetryClickListener listener) {
		this.owner = null;
		this.listener = listener;
	}

	@Override
	public void run() {
		// A Looper is prepared so code on this thread can create Handlers; loop() handles what
		// is already queued and then lets the thread end.
		Looper.prepare();
		if (listener != null) {
			listener.recommendView.fetchFirstPage();
		} else {
			owner.owner.loadDfKeys();
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
