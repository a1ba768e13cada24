package com.zalrara.base.adapter;

import android.content.DialogInterface;

/**
 * 取消删除：关掉对话框。
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
	DeleteCancelListener(KcInformationAdapter adapter) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
