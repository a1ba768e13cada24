/*
 * Calls requestNextPage on a worker thread that has a prepared Looper.
 */
package com.jalmetix.ads;

import android.os.Looper;

final class CommentLoadThread extends Thread {

	final CommentView dispatcher;

	CommentLoadThread(CommentView dispatcher2) {
		dispatcher = dispatcher2;
	}

	@Override
	public void run() {
		Looper.prepare();

		dispatcher.requestNextPage();

		// Quitting before loop lets it handle messages already due, then return.
		Looper.myLooper().quitSafely();
		Looper.loop();

	}
}
