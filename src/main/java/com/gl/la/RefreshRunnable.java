package com.gl.la;

import com.zalrara.la.base.fragment.LaMsgFragment;

/**
 * 私信列表下拉：重新请求，收起刷新（回复由 LaMsgFragment$initMsgReceiver 交给消息页）
 */
public class RefreshRunnable implements Runnable {
	private final LaMsgFragment fragment;

	public RefreshRunnable(LaMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		LaMsgFragment.setRefreshing(fragment, true);
		MessageService.getInstance().requestMsgList(LaMsgFragment.getHostActivity(fragment), "",
				String.valueOf(LaMsgFragment.getPageSize(fragment)));
		LaMsgFragment.finishLoading(fragment, 0);
	}
}
