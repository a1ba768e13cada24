package com.gl.la;

import com.zalrara.la.base.fragment.LaChatFragment;

/**
 * 电话聊天列表下拉刷新：重新取通话次数，收起下拉
 */
public class ChatRefreshTask implements Runnable {
	private final LaChatFragment fragment;

	public ChatRefreshTask(LaChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		MessageService.getInstance().requestCallCount(fragment.mContext);
		LaChatFragment.finishLoading(fragment, 0);
	}
}
