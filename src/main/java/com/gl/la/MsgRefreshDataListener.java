package com.gl.la;

import com.tencent.la.mm.ui.OnRefreshAdapterDataListener;
import com.zalrara.la.base.fragment.LaMsgFragment;

/**
 * 富媒体消息下拉：加载更早的一页（消息 10）
 */
public class MsgRefreshDataListener implements OnRefreshAdapterDataListener {
	public MsgRefreshDataListener(LaMsgFragment fragment) {
	}

	@Override
	public void refreshData() {
		LaMsgFragment.getHandler().sendEmptyMessage(10);
	}
}
