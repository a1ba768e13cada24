package com.gl.la;

import com.zalrara.la.base.fragment.LaChatFragment;

/**
 * 电话聊天列表上拉加载：还有时取下一页（每页 12 个，从已取的页数之后）
 */
public class ChatLoadMoreTask implements Runnable {
	private final LaChatFragment fragment;

	public ChatLoadMoreTask(LaChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (LaChatFragment.hasMore(fragment)) {
			MessageService.getInstance().requestPhoneChat(fragment.mContext, String.valueOf(12 * LaChatFragment.getPageIndex(fragment)));
		} else {
			LaChatFragment.finishLoading(fragment, 1);
		}
	}
}
