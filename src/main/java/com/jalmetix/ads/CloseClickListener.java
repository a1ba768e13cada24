/*
 * Click listener that closes the current page by finishing the activity held by its AppSearchPage
 * owner.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：关闭按钮监听器（关闭本页） */
final class CloseClickListener implements View.OnClickListener {
	final AppSearchPage owner;

	CloseClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.finish();
	}
}
