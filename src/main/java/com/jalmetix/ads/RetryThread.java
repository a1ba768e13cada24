/*
 * Background thread for the retry button that calls loadDfKeys on the owner page.
 */
package com.jalmetix.ads;

import android.os.Looper;

/** 配套内部类：重试线程 */
final class RetryThread extends Thread {
	final RetryClickListener2 owner;

	RetryThread(RetryClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Looper.prepare();
		owner.owner.loadDfKeys();
		Looper.loop();
	}
}
