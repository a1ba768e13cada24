/*
 * Runnable that SearchThread posts to the page's UI handler; it sets the search page's empty-list
 * text to a fixed message.
 */
package com.jalmetix.ads;

final class LoadingHintTask implements Runnable {

	final SearchThread thread;

	LoadingHintTask(SearchThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.page.emptyText.setText("\u6b63\u5728\u52a0\u8f7d\u6570\u636e. . .");
	}

}
