/*
 * Scroll listener for the page's primary result list: it limits image loading to visible rows and
 * calls loadHotKeys when the list is scrolled to its end.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AbsListView;

class PrimaryListScrollListener implements AbsListView.OnScrollListener {

	final AppSearchPage page;

	PrimaryListScrollListener(AppSearchPage page) {
		this.page = page;
	}

	public void refreshVisibleItems() {
		// The range starts one row before the first visible row and is capped at the adapter
		// count; for example first 5, last 14 and count 12 give 4 to 12.
		int minTask = page.resultList.getFirstVisiblePosition() - 1;
		int maxTask = page.resultList.getLastVisiblePosition();
		maxTask = maxTask >= page.listAdapter.getCount() ? page.listAdapter
				.getCount() : maxTask;
		page.imageLoader.setRange(minTask, maxTask);
		page.imageLoader.resume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		page.listOffset = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = page.listAdapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			refreshVisibleItems();
			// Fires only when the last visible position equals the adapter count and page.loading
			// is 1.
			if (page.listOffset == itemsLastIndex && page.loading == 1) {
				page.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
				page.loadMoreBar.setVisibility(View.VISIBLE);
				page.loadHotKeys();
			}
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == SCROLL_STATE_FLING) {
			page.imageLoader.pause();
		}
	}
}
