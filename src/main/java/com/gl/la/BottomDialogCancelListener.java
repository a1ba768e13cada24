package com.gl.la;

import android.app.Dialog;
import android.content.DialogInterface;

import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * 底部对话框取消时关闭它
 */
public class BottomDialogCancelListener implements DialogInterface.OnCancelListener {
	final LaBaseActivity activity;
	final Dialog dialog;

	public BottomDialogCancelListener(LaBaseActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface d) {
		dialog.dismiss();
	}
}
