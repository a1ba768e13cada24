package com.zalrara.base.adapter;

import android.content.DialogInterface;

import com.quadalor.base.KcCoreService;

/**
 * "删除该记录"：删掉这条通知，列表随之刷新。
 */
class NoticeChooseListener implements DialogInterface.OnClickListener {
	private final KcNoticeMsgAdapter adapter;
	private final String noticeid;

	NoticeChooseListener(KcNoticeMsgAdapter adapter, String noticeid) {
		this.adapter = adapter;
		this.noticeid = noticeid;
	}

	public void onClick(DialogInterface dialog, int which) {
		KcCoreService.delNotice(adapter.mcontxt, noticeid);
		adapter.notifyDataSetChanged();
	}
}
