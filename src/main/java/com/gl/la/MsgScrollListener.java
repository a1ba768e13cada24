package com.gl.la;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zalrara.la.base.fragment.LaMsgFragment;

/**
 * 富媒体消息列表停在顶部时，下拉容器加载更早的一页
 */
public class MsgScrollListener implements AbsListView.OnScrollListener {
	private final LaMsgFragment fragment;

	public MsgScrollListener(LaMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			ListView list = LaMsgFragment.getListView(fragment);
			View first = list.getChildAt(list.getFirstVisiblePosition());
			if (first != null && first.getTop() == 0) {
				LaMsgFragment.getPullDownView(fragment).startTopScroll();
			}
		}
	}
}
