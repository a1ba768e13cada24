/*
 * Finishes the owning page's activity when the close button on the result view is tapped.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：关闭按钮监听器 */
final class KeysResultCloseClickListener implements View.OnClickListener {
	final AppSearchPage owner;

	KeysResultCloseClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.activity.finish();
	}
}
