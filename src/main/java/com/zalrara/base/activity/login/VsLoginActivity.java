package com.zalrara.base.activity.login;

import android.os.Bundle;

/**
 * 注册页去登录时的登录页：即 KcLoginActivity，号码在 extra "phone"
 */
public class VsLoginActivity extends KcLoginActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("PhoneNumber", getIntent().getStringExtra("phone"));
		super.onCreate(savedInstanceState);
	}
}
