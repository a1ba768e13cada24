package com.gl.v100;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalrara.base.activity.login.KcRegisterActivity;

/**
 * 注册页的号码框：输入时排成 3-4-4（"138-1234-5678"），满 13 位才能点"立即领取"；改了号码就不再是"已注册，去登录"
 */
public class PhoneTextWatcher implements TextWatcher {
	final KcRegisterActivity activity;
	private int length;

	public PhoneTextWatcher(KcRegisterActivity activity) {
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
		boolean grew = s.length() > length;
		length = s.length();
		if (grew && (s.length() == 3 || s.length() == 8)) {
			s.append("-");
			return;
		}
		if (KcRegisterActivity.isRegistered(activity)) {
			KcRegisterActivity.setRegistered(activity, false);
			KcRegisterActivity.setHintState(activity, 0);
			KcRegisterActivity.getBaseHandler(activity).sendEmptyMessage(24);
		}
		KcRegisterActivity.setPendingFlag(activity, false);
		CallAdLauncher.setButtonState(KcRegisterActivity.getButtonLayout(activity), KcRegisterActivity.getButtonText(activity),
				s.length() == 13, "立即领取", KcRegisterActivity.getContext(activity));
	}
}
