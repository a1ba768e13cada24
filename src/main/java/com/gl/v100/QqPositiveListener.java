package com.gl.v100;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.zalrara.base.activity.login.KcQQSdkActivity;

/**
 * 网络异常对话框的确定：打开网络设置
 */
public class QqPositiveListener implements DialogInterface.OnClickListener {
	final KcQQSdkActivity activity;

	public QqPositiveListener(KcQQSdkActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
