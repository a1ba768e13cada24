package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.loading.LaMainActivity;
import com.zalrara.la.view.widgets.FragmentIndicator;
import com.zalrara.la.view.widgets.LaFragmentIndicator;
import com.zalrara.netphone.KcMainActivity;

/**
 * 主界面底部的页签：显示所点的页
 */
public class MainIndicateListener implements LaFragmentIndicator.OnIndicateListener, FragmentIndicator.OnIndicateListener {
	final LaMainActivity activity;
	KcMainActivity kc;

	public MainIndicateListener(LaMainActivity activity) {
		this.activity = activity;
	}

	public MainIndicateListener(KcMainActivity kc) {
		this((LaMainActivity) null);
		this.kc = kc;
	}

	@Override
	public void onIndicate(View v, int which) {
		if (kc != null) {
			kc.showFragment(which);
			AppConfig2.currentIndicator = which;
			kc.indicator = which;
			return;
		}
		AppConfig2.curIndicator = which;
		activity.indicatorIndex = which;
		activity.showFragment(which);
	}
}
