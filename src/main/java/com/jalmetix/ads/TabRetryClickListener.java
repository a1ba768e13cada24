/*
 * Tap handler for the failed-load tab that reruns the menu fetch on a new TabRetryThread, off the
 * UI thread.
 */
package com.jalmetix.ads;

import android.view.View;

final class TabRetryClickListener  implements View.OnClickListener{

	final AdTabController controller;

	TabRetryClickListener(AdTabController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		TabRetryThread t = new TabRetryThread(
				this);
		t.start();
	}

}
