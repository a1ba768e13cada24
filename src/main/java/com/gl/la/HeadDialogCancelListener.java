package com.gl.la;

import android.app.Dialog;
import android.content.DialogInterface;

import com.zalrara.la.activity.me.LaHeadEditActivity;

/**
 * 返回键关闭换头像框
 */
public class HeadDialogCancelListener implements DialogInterface.OnCancelListener {
	final LaHeadEditActivity activity;
	final Dialog dialog;

	public HeadDialogCancelListener(LaHeadEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface d) {
		dialog.dismiss();
	}
}
