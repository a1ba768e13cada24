/*
 * Scroll listener for a CommentView list that starts loading more comments when scrolling stops at
 * the end of the list.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final CommentView owner;

	LoadMoreScrollListener(CommentView view) {
		owner = view;
	}

	/**
	 * 记录最后一个可见项的位置
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row; for example, first 10 with 5 visible gives 14.
		owner.loadState = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * 如果滚动到终点地方，则加载最新适配器，新评论
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int adapterCount = owner.adapter.getCount();

		// True when scrolling has stopped and the last visible index equals the adapter count,
		// meaning the row just past the adapter's last item is in view.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& owner.loadState == adapterCount) {
			// Shows the loading text and the progress indicator before the load thread starts.
			owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
			owner.loadMoreProgress.setVisibility(View.VISIBLE);
			owner.startLoadThread();
		}
	}
}
