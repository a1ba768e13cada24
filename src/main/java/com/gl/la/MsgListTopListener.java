package com.gl.la;

import android.view.View;
import android.widget.ListView;

import com.tencent.la.mm.ui.OnListViewTopListener;
import com.zalrara.la.base.fragment.LaMsgFragment;

/**
 * 富媒体消息列表是否在顶部：第一个可见行的上沿为 0
 */
public class MsgListTopListener implements OnListViewTopListener {
	private final LaMsgFragment fragment;

	public MsgListTopListener(LaMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean getIsListViewToTop() {
		ListView list = LaMsgFragment.getListView(fragment);
		View first = list.getChildAt(list.getFirstVisiblePosition());
		return first != null && first.getTop() == 0;
	}
}
