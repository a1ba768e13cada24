package com.gl.v100;

import com.zalrara.base.activity.login.KcRegisterActivity;

/**
 * 注册页网络异常对话框的确定：打开网络设置，同 QqPositiveListener
 */
public class NetworkPositiveListener extends QqPositiveListener {
	public NetworkPositiveListener(KcRegisterActivity activity) {
		super(activity, activity);
	}
}
