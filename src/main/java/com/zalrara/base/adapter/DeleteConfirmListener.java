package com.zalrara.base.adapter;

import android.content.DialogInterface;

import com.zalrara.base.db.provider.KcRichMessage;
import com.zalrara.base.item.KcRichMsgItem;

/**
 * 确认删除一条富媒体消息：结果（200 或 210）交给列表的 handler。
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final KcInformationAdapter adapter;
	private final KcRichMsgItem item;

	DeleteConfirmListener(KcInformationAdapter adapter, KcRichMsgItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(DialogInterface dialog, int which) {
		KcRichMessage.deleteContact(item.getMsgId() + "", adapter.mHandler, adapter.mContext);
	}
}
