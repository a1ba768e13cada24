package com.gl.la;

import android.widget.ListView;

import com.zalrara.la.base.fragment.LaMsgFragment;

/**
 * 富媒体消息列表显示到最后一条（最新的）
 */
public class MsgListPostRunnable implements Runnable {
	private final LaMsgFragment fragment;

	public MsgListPostRunnable(LaMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ListView list = LaMsgFragment.getListView(fragment);
		list.setSelection(list.getCount() - 1);
	}
}
