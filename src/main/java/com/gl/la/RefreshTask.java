package com.gl.la;

import com.zalrara.la.activity.love.LaScreeningContentActivity;
import com.zalrara.la.base.fragment.LaHeartFragment;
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
		if (heartFragment != null) {
			heartFragment.heartList.clear();
			if (LaHeartFragment.getHeartAdapter(heartFragment) != null) {
				LaHeartFragment.getHeartAdapter(heartFragment).notifyDataSetChanged();
			}
			LaHeartFragment.setPageIndex(heartFragment, 1);
			MessageService.getInstance().requestHeartToMe(heartFragment.mContext);
			LaHeartFragment.updateListStatus(heartFragment, 0);
		}
	}

	private LaHeartFragment heartFragment;

	/** 对我心动：从第一页重新取 */
	public RefreshTask(LaHeartFragment fragment) {
		this.heartFragment = fragment;
	}
}
