package com.gl.la;

import android.view.View;

import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * 标题栏左按钮
 */
public class LeftNavClickListener implements View.OnClickListener {
	final LaBaseActivity activity;

	public LeftNavClickListener(LaBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.HandleLeftNavBtn();
	}
}
