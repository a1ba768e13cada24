package com.gl.v100;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.zalrara.base.activity.login.KcMsgVerify;

/**
 * 验证码页的隐藏输入框：把各位数字显示在四个格子里，满四位时去校验
 */
public class CodeTextWatcher implements TextWatcher {
	final KcMsgVerify activity;

	public CodeTextWatcher(KcMsgVerify activity) {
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
		TextView[] numbers = { KcMsgVerify.getNumber1(activity), KcMsgVerify.getNumber2(activity), KcMsgVerify.getNumber3(activity),
				KcMsgVerify.getNumber4(activity) };
		for (int i = 0; i < numbers.length; i++) {
			numbers[i].setText(i < s.length() ? s.subSequence(i, i + 1) : "");
		}
		if (s.length() == 4) {
			KcMsgVerify.checkCode(activity, s.toString());
		}
	}
}
