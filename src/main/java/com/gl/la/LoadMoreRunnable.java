package com.gl.la;

import com.zalrara.la.base.fragment.LaMsgFragment;

/**
 * 私信列表加载更多：请求下一页，收起加载（回复由 LaMsgFragment$initMsgReceiver 交给消息页）
 */
public class LoadMoreRunnable implements Runnable {
	private final LaMsgFragment fragment;

	public LoadMoreRunnable(LaMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		LaMsgFragment.setRefreshing(fragment, true);
		MessageService.getInstance().requestMsgList(LaMsgFragment.getHostActivity(fragment), "",
				String.valueOf(LaMsgFragment.getPageSize(fragment)));
		LaMsgFragment.finishLoading(fragment, 1);
	}
}
