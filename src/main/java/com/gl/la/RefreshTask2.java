package com.gl.la;

import com.zalrara.la.base.fragment.LaChatFragment;

/**
 * 电话聊天列表下拉刷新：重新取通话次数，收起下拉
 */
public class RefreshTask2 implements Runnable {
	private final LaChatFragment fragment;

	public RefreshTask2(LaChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		MessageService.getInstance().requestCallCount(fragment.mContext);
		LaChatFragment.finishLoading(fragment, 0);
	}
}
