/*
 * Refresh listener that reloads the default keys only when the owner's sortMode is 0; in other
 * modes clicks do nothing.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：列表刷新按钮监听器 */
final class RefreshClickListener implements View.OnClickListener {
	final AppSearchPage owner;

	RefreshClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.sortMode == 0) {
			owner.loadDefaultKeys();
		}
	}
}
