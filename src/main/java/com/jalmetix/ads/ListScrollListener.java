/*
 * Ties image loading and paging to scrolling: touch scrolling or flinging pauses the image loader,
 * and coming to rest resumes it for the visible rows and may start the next page.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
	final RecommendView owner;

	ListScrollListener(RecommendView owner) {
		this.owner = owner;
	}

	public void loadVisiblePages() {
		// The range starts one before the first visible position, and its end is capped at the
		// adapter count; positions 5 to 12 with 10 items give 4 to 10.
		int first = owner.listView.getFirstVisiblePosition() - 1;
		int last = owner.listView.getLastVisiblePosition();
		if (last >= owner.adapter.getCount()) {
			last = owner.adapter.getCount();
		}
		owner.imageLoader.setRange(first, last);
		owner.imageLoader.resume();
	}

	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Stores first + visible - 2 for the idle check: first 8 with 6 visible gives 12, which
		// starts a load only when the adapter holds exactly 12 items and owner.loading is 1.
		owner.retryCount = first + visible - 2;
	}

	public void onScrollStateChanged(AbsListView view, int state) {
		int count = owner.adapter.getCount();
		switch (state) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
			loadVisiblePages();
			// reached the end of the list while more pages can be loaded
			if (owner.retryCount == count && owner.loading == 1) {
				AppConfig.getInstance();
				owner.loadMoreButton.setText("正在加载中. . .");
				owner.loadMoreProgress.setVisibility(View.VISIBLE);
				owner.startLoadMore();
			}
			break;
		}
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
			owner.imageLoader.pause();
			break;
		}
		}
	}
}
