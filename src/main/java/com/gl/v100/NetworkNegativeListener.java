package com.gl.v100;

import com.zalrara.base.activity.login.KcRegisterActivity;

/**
 * 注册页网络异常对话框的取消：关掉对话框，同 QqNegativeListener
 */
public class NetworkNegativeListener extends QqNegativeListener {
	public NetworkNegativeListener(KcRegisterActivity activity) {
		super(activity);
	}
}
