package com.zalrara.base.adapter;

import android.view.View;

/**
 * 长按一条通知：问是否删除它。
 */
class NoticeLongClickListener implements View.OnLongClickListener {
	private final KcNoticeMsgAdapter adapter;
	private final String noticeid;

	NoticeLongClickListener(KcNoticeMsgAdapter adapter, String noticeid) {
		this.adapter = adapter;
		this.noticeid = noticeid;
	}

	public boolean onLongClick(View v) {
		adapter.showChoose1(noticeid);
		return true;
	}
}
