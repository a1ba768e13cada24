/*
 * Scroll listener for the dial list. On every scroll callback it clears the adapter's open-item
 * set unless isshow is set. On each scroll-state change it closes the keyboard if open and
 * collapses the title drop-down if expanded.
 */
package com.zalrara.base.fragment;

import android.widget.AbsListView;

import com.brasanix.wldh.R;

	class DialListScrollListener implements AbsListView.OnScrollListener {
		final KcDialFragment fragment;

		DialListScrollListener(KcDialFragment fragment) {
			this.fragment = fragment;
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (KcDialFragment.mListAdapter != null && !KcDialFragment.mListAdapter.isshow) {
					KcDialFragment.mListAdapter.mOpenItem.clear();
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (KcDialFragment.isopen) {
					fragment.openOrCloseKeyboard(false);
			}
			if (fragment.title_icon) {
					// title_icon is true here, so this passes false, and the arrow image goes back
					// to down.
					fragment.setTitleDlog(!fragment.title_icon);
					KcDialFragment.iv_title_right_icon.setImageResource(R.drawable.title_right_down);
			}
		}
	}
