package com.gl.la;

import com.zalrara.la.activity.love.LaScreeningContentActivity;
import com.zalrara.la.base.fragment.LaHeartFragment;
import com.zalrara.la.base.fragment.LaLoveFragment;

import java.util.Hashtable;

/**
 * 上拉加载：取下一页（每页 12 个，从已取的页数之后）
 */
public class LoadMoreTask implements Runnable {
	private LaLoveFragment loveFragment;

	public LoadMoreTask(LaLoveFragment fragment) {
		this.loveFragment = fragment;
	}

	private LaScreeningContentActivity screening;

	public LoadMoreTask(LaScreeningContentActivity activity) {
		this.screening = activity;
	}

	/** 筛选结果从 offset 起的一页：标签形式按标签 id，否则按筛选条件 */
	static void requestUsers(LaScreeningContentActivity activity, String offset) {
		String limit = String.valueOf(LaScreeningContentActivity.getPageSize(activity));
		if (LaScreeningContentActivity.getMode(activity) == 1) {
			MessageService.getInstance().getUsersByFid(activity, String.valueOf(LaScreeningContentActivity.getCategoryId(activity)), limit, offset);
		} else {
			Hashtable query = LaScreeningContentActivity.getQueryParams(activity);
			query.put("limit", limit);
			query.put("offset", offset);
			MessageService.getInstance().searchUsers(activity, query);
		}
	}

	@Override
	public void run() {
		if (loveFragment != null) {
			MessageService.getInstance().requestMainList(loveFragment.mContext,
					String.valueOf(12 * LaLoveFragment.getPageNumber(loveFragment)));
		}
		if (screening != null) {
			requestUsers(screening, String.valueOf(LaScreeningContentActivity.getOffset(screening)));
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
