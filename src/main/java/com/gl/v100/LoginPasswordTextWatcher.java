package com.gl.v100;

import com.zalrara.base.activity.login.KcLoginActivity;

/**
 * 登录页的密码框：号码和密码都填了才能点登录
 */
public class LoginPasswordTextWatcher extends LoginPhoneTextWatcher {
	public LoginPasswordTextWatcher(KcLoginActivity activity) {
		super(activity);
	}
}
