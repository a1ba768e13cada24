/*
 * Runnable that starts a new ReloadThread each time it runs, so the reload work leaves the calling
 * thread.
 */
package com.jalmetix.ads;

import com.jalmetix.appshop.views.JZADDetailActivity;

public final class DelayedStartTask implements Runnable {
	final JZADDetailActivity activity;

	public DelayedStartTask(JZADDetailActivity paramJZADDetailActivity) {
		this.activity = paramJZADDetailActivity;
	}

	public void run() {
		new ReloadThread(this).start();
	}
}
