package com.gl.v100;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.zalrara.base.activity.login.KcLoginActivity;

/**
 * 网络异常对话框的确定：打开网络设置
 */
public class NetworkSettingsListener implements DialogInterface.OnClickListener {
	final KcLoginActivity activity;

	public NetworkSettingsListener(KcLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
