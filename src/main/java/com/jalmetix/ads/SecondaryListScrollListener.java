/*
 * Scroll listener for the key list: it reads visible positions from resultList, caps them by
 * keyAdapter and calls loadSortKeys at the end of the list.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AbsListView;

class SecondaryListScrollListener implements AbsListView.OnScrollListener {

	final AppSearchPage page;

	SecondaryListScrollListener(AppSearchPage page) {
		this.page = page;
	}

	public void refreshVisibleItems() {
		// For example, first 3, last 20 and key count 15 give a range of 2 to 15.
		int minTask = page.resultList.getFirstVisiblePosition() - 1;
		int maxTask = page.resultList.getLastVisiblePosition();
		maxTask = maxTask >= page.keyAdapter.getCount() ? page.keyAdapter
				.getCount() : maxTask;
		page.imageLoader.setRange(minTask, maxTask);
		page.imageLoader.resume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		page.keysOffset = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = page.keyAdapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			refreshVisibleItems();
			// keysOffset holds the last visible position, so this matches only once the position
			// right after the last key is on screen, while page.loading is 1.
			if (page.keysOffset == itemsLastIndex && page.loading == 1) {
				page.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
				page.loadMoreBar.setVisibility(View.VISIBLE);
				page.loadSortKeys();
			}
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == SCROLL_STATE_FLING) {
			page.imageLoader.pause();
		}
	}

}
