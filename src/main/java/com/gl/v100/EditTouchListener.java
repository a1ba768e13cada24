package com.gl.v100;

import android.view.MotionEvent;
import android.view.View;

import com.zalrara.base.activity.login.KcRegisterActivity;

/**
 * 注册页号码框被按下：显示页内的数字键盘
 */
public class EditTouchListener implements View.OnTouchListener {
	final KcRegisterActivity activity;

	public EditTouchListener(KcRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		KcRegisterActivity.getKeyboardLayout(activity).setVisibility(View.VISIBLE);
		return false;
	}
}
