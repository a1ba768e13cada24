package com.gl.la;

import android.content.DialogInterface;

import com.zalrara.la.activity.login.LaSexActivity;

/**
 * 性别确认框“取消”：取消选择
 */
public class CancelSexDialogListener implements DialogInterface.OnClickListener {
	final LaSexActivity activity;

	public CancelSexDialogListener(LaSexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		LaSexActivity.setSex(activity, -1);
		LaSexActivity.resetSelection(activity);
	}
}
