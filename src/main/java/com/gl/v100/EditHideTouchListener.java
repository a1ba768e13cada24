package com.gl.v100;

import android.view.MotionEvent;
import android.view.View;

import com.zalrara.base.activity.login.KcRegisterActivity;

/**
 * 240x320 的小屏：按下号码框外的编辑区时收起页内的数字键盘
 */
public class EditHideTouchListener implements View.OnTouchListener {
	final KcRegisterActivity activity;

	public EditHideTouchListener(KcRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		KcRegisterActivity.getKeyboardLayout(activity).setVisibility(View.GONE);
		return false;
	}
}
