package com.gl.la;

import android.app.Dialog;
import android.content.DialogInterface;

import com.zalrara.la.activity.me.LaOthersHomePageActivity;

/**
 * 他人主页的底部对话框：返回键取消时关闭
 */
public class InviteDialogCancelListener implements DialogInterface.OnCancelListener {
	private final Dialog dialog;

	public InviteDialogCancelListener(LaOthersHomePageActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface d) {
		dialog.dismiss();
	}
}
