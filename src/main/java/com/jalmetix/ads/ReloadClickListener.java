/*
 * Click listener that shows the loading label and progress bar on the load-more control, then
 * calls loadHotKeys on the owner.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：重新加载热门应用按钮监听器 */
final class ReloadClickListener implements View.OnClickListener {
	final AppSearchPage owner;

	ReloadClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.loadMoreButton.setText("正在加载中. . .");
		owner.loadMoreBar.setVisibility(View.VISIBLE);
		owner.loadHotKeys();
	}
}
