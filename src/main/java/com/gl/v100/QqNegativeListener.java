package com.gl.v100;

import android.content.DialogInterface;

import com.zalrara.base.activity.login.KcQQSdkActivity;

/**
 * 网络异常对话框的取消：关掉对话框
 */
public class QqNegativeListener implements DialogInterface.OnClickListener {
	final KcQQSdkActivity activity;

	public QqNegativeListener(KcQQSdkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
