package com.gl.la;

import android.widget.ListView;

import com.tencent.la.mm.ui.OnListViewBottomListener;
import com.zalrara.la.base.fragment.LaMsgFragment;

/**
 * 富媒体消息列表是否在底部：最后一行已显示，且在列表高度之内
 */
public class MsgListBottomListener implements OnListViewBottomListener {
	private final LaMsgFragment fragment;

	public MsgListBottomListener(LaMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean getIsListViewToBottom() {
		ListView list = LaMsgFragment.getListView(fragment);
		if (list.getChildCount() == 0 || list.getAdapter() == null) {
			return false;
		}
		return list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight()
				&& list.getLastVisiblePosition() == list.getAdapter().getCount() - 1;
	}
}
