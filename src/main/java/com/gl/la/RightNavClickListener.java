package com.gl.la;

import android.view.View;

import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * 标题栏右按钮
 */
public class RightNavClickListener implements View.OnClickListener {
	final LaBaseActivity activity;

	public RightNavClickListener(LaBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.HandleRightNavBtn();
	}
}
