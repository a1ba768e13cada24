/*
 * Click handler on the failure tab that starts a new RetryThread2 on every click to fetch the menu
 * data again.
 */
package com.jalmetix.ads;

import android.view.View;

final class RetryClickListener3  implements View.OnClickListener{

	final AdTabController controller;

	RetryClickListener3(AdTabController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		RetryThread2 t = new RetryThread2(
				this);
		t.start();
	}

}
