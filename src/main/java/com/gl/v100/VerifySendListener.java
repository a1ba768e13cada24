package com.gl.v100;

import android.content.DialogInterface;

import com.zalrara.base.activity.login.KcRegisterActivity;

/**
 * 验证手机对话框的发送验证码：注册（"reg"）或 QQ 账号绑定手机（qq 非空）的验证码
 */
public class VerifySendListener implements DialogInterface.OnClickListener {
	final KcRegisterActivity activity;
	final String qq;

	public VerifySendListener(KcRegisterActivity activity, String qq) {
		this.activity = activity;
		this.qq = qq;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		KcRegisterActivity.requestValidation(activity, KcRegisterActivity.getPhoneNumber(activity), qq.length() > 0 ? "bind" : "reg");
	}
}
