package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.loading.LaMainActivity;
import com.zalrara.la.view.widgets.LaFragmentIndicator;

/**
 * 主界面底部的页签：显示所点的页
 */
public class MainIndicateListener implements LaFragmentIndicator.OnIndicateListener {
	final LaMainActivity activity;

	public MainIndicateListener(LaMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndicate(View v, int which) {
		AppConfig2.curIndicator = which;
		activity.indicatorIndex = which;
		activity.showFragment(which);
	}
}
