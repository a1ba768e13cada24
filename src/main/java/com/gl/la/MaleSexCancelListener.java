package com.gl.la;

import android.content.DialogInterface;

import com.zalrara.la.activity.login.LaSexActivity;

/**
 * 返回键关闭性别确认框：取消所选性别
 */
public class MaleSexCancelListener implements DialogInterface.OnCancelListener {
	final LaSexActivity activity;

	public MaleSexCancelListener(LaSexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		LaSexActivity.setSex(activity, -1);
		LaSexActivity.resetSelection(activity);
	}
}
