/*
 * On a tap, calls openView30ActivityByType with type "26" for the owner's activity.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：类型 26 按钮监听器 */
final class Type26ClickListener implements View.OnClickListener {
	final AppSearchPage owner;

	Type26ClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.adResource.openView30ActivityByType(owner.activity, "26");
	}
}
