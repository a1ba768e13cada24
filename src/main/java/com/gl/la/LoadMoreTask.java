package com.gl.la;

import com.zalrara.la.base.fragment.LaHeartFragment;
import com.zalrara.la.base.fragment.LaLoveFragment;

/**
 * 上拉加载：取下一页（每页 12 个，从已取的页数之后）
 */
public class LoadMoreTask implements Runnable {
	private LaLoveFragment loveFragment;

	public LoadMoreTask(LaLoveFragment fragment) {
		this.loveFragment = fragment;
	}

	@Override
	public void run() {
		if (loveFragment != null) {
			MessageService.getInstance().requestMainList(loveFragment.mContext,
					String.valueOf(12 * LaLoveFragment.getPageNumber(loveFragment)));
		}
		if (heartFragment != null) {
			MessageService.getInstance().requestHeartToMe(heartFragment.mContext);
		}
	}

	private LaHeartFragment heartFragment;

	/** 对我心动：再取一次，下一页（pageIndex）从缓存读出 */
	public LoadMoreTask(LaHeartFragment fragment) {
		this.heartFragment = fragment;
	}
}
