package com.gl.v100;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalrara.base.activity.login.KcFindPwdActivity;

/**
 * 找回密码页的号码框：输入时排成 3-4-4（"138-1234-5678"）
 */
public class FindPwdPhoneTextWatcher implements TextWatcher {
	final KcFindPwdActivity activity;

	public FindPwdPhoneTextWatcher(KcFindPwdActivity activity) {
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
		if (KcFindPwdActivity.isPending(activity)) {
			return;
		}
		boolean grew = s.length() > KcFindPwdActivity.getCounter(activity);
		if (grew && (s.length() == 3 || s.length() == 8)) {
			KcFindPwdActivity.setPending(activity, true);
			s.append("-");
			KcFindPwdActivity.setPending(activity, false);
		}
		KcFindPwdActivity.setCounter(activity, s.length());
	}
}
