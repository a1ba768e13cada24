package com.gl.la;

import com.zalrara.la.activity.love.LaScreeningContentActivity;
import com.zalrara.la.base.fragment.LaLoveFragment;

/**
 * 下拉刷新：重新取第一页，取到后替换列表
 */
public class RefreshTask implements Runnable {
	private LaLoveFragment loveFragment;

	public RefreshTask(LaLoveFragment fragment) {
		this.loveFragment = fragment;
	}

	private LaScreeningContentActivity screening;

	public RefreshTask(LaScreeningContentActivity activity) {
		this.screening = activity;
	}

	@Override
	public void run() {
		if (loveFragment != null) {
			LaLoveFragment.getDataList(loveFragment).clear();
			LaLoveFragment.setFragmentAdapter(loveFragment, null);
			MessageService.getInstance().requestMainList(loveFragment.mContext, "0");
			LaLoveFragment.stopLoadingFor(loveFragment, 0);
		}
		if (screening != null) {
			UserCache.entries.clear();
			LoadMoreTask.requestUsers(screening, "0");
			LaScreeningContentActivity.stopLoading(screening, 0);
		}
	}
}
