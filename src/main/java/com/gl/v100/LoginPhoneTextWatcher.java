package com.gl.v100;

import android.text.Editable;
import android.text.TextWatcher;

import com.brasanix.wldh.R;
import com.zalrara.base.activity.login.KcLoginActivity;

/**
 * 登录页的号码框：号码和密码都填了才能点登录
 */
public class LoginPhoneTextWatcher implements TextWatcher {
	final KcLoginActivity activity;

	public LoginPhoneTextWatcher(KcLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean filled = KcLoginActivity.getPhoneEdit(activity).length() > 0 && KcLoginActivity.getPasswordEdit(activity).length() > 0;
		CallAdLauncher.setButtonState(KcLoginActivity.getButtonLayout(activity), KcLoginActivity.getButtonText(activity), filled,
				KcLoginActivity.getResource(activity).getString(R.string.login_go_kc), KcLoginActivity.getContextActivity(activity));
	}
}
