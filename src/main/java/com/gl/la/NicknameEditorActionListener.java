package com.gl.la;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zalrara.la.activity.login.LaProfileFillInActivity;

/**
 * 昵称输入完成：收起键盘，焦点移出输入框
 */
public class NicknameEditorActionListener implements TextView.OnEditorActionListener {
	final LaProfileFillInActivity activity;

	public NicknameEditorActionListener(LaProfileFillInActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		AppUtil.hideKeyboard(activity, LaProfileFillInActivity.getNicknameEdit(activity));
		LaProfileFillInActivity.getNicknameLayout(activity).requestFocus();
		return true;
	}
}
