/*
 * Runs the search on a tap and blocks the search button for 1000 ms, until ReEnableClickRunnable
 * restores it.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.view.View;

/** 配套内部类：防抖点击监听器（1秒内不可重复触发） */
final class DebouncedClickListener implements View.OnClickListener {
	final AppSearchPage owner;

	DebouncedClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.performSearch();
		owner.s_keyword_btn.setClickable(false);
		new Handler().postDelayed(new ReEnableClickRunnable(this), 1000);
	}
}
