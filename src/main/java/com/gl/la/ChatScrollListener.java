package com.gl.la;

import android.widget.AbsListView;

import com.zalrara.la.base.fragment.LaChatFragment;

/**
 * 电话聊天列表：快速滑动时暂停加载头像，停下时继续
 */
public class ChatScrollListener implements AbsListView.OnScrollListener {
	private final LaChatFragment fragment;

	public ChatScrollListener(LaChatFragment fragment) {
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
