package com.gl.la;

import android.widget.AbsListView;

import com.zalrara.la.activity.love.LaScreeningContentActivity;

/**
 * 筛选结果列表滑动时暂停取头像，停下后继续
 */
public class ListScrollListener implements AbsListView.OnScrollListener {
	private final LaScreeningContentActivity activity;

	public ListScrollListener(LaScreeningContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			LaScreeningContentActivity.getImageLoader(activity).pause();
		} else {
			LaScreeningContentActivity.getImageLoader(activity).resume();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
