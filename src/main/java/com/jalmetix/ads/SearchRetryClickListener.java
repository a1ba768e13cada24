/*
 * Shows the empty text, then loads the default keys again through a RetryThread, off the UI
 * thread.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：重试按钮监听器 */
final class SearchRetryClickListener implements View.OnClickListener {
	final AppSearchPage owner;

	SearchRetryClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.emptyText.setVisibility(View.VISIBLE);
		Thread thread = new RetryThread(this);
		thread.start();
	}
}
