/*
 * Click listener that shows a loading label and progress bar on the load-more control, then calls
 * loadSortKeys on the owner.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：加载按钮监听器 */
final class LoadingClickListener implements View.OnClickListener {
	final AppSearchPage owner;

	LoadingClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.loadMoreButton.setText("正在加载中. . .");
		owner.loadMoreBar.setVisibility(View.VISIBLE);
		owner.loadSortKeys();
	}
}
