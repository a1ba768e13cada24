package com.gl.v100;

import com.zalrara.base.activity.login.KcRegisterActivity;

/**
 * 验证手机对话框的取消：关掉对话框
 */
public class VerifyCancelListener extends QqNegativeListener {
	public VerifyCancelListener(KcRegisterActivity activity) {
		super(activity);
	}
}
