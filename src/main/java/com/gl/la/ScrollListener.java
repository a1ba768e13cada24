package com.gl.la;

import android.widget.AbsListView;

import com.zalrara.la.base.fragment.LaBaseFragment;

/**
 * 头像列表（对我心动、电话聊天）：快速滑动时暂停加载头像，停下时继续
 */
public class ScrollListener implements AbsListView.OnScrollListener {
	private final LaBaseFragment fragment;

	public ScrollListener(LaBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			fragment.imageLoader.pause();
		} else {
			fragment.imageLoader.resume();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
