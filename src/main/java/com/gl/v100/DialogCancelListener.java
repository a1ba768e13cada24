package com.gl.v100;

import android.content.DialogInterface;

import com.zalrara.base.activity.login.KcLoginActivity;

/**
 * 网络异常对话框的取消：关掉对话框
 */
public class DialogCancelListener implements DialogInterface.OnClickListener {
	final KcLoginActivity activity;

	public DialogCancelListener(KcLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
