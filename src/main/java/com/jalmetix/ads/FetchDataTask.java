/*
 * Runnable that calls fetchMenuData on whichever thread runs it; initialize posts it to the
 * controller's handler.
 */
package com.jalmetix.ads;

final class FetchDataTask implements Runnable {

	final AdTabController controller;

	FetchDataTask(AdTabController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.fetchMenuData();
	}

}
