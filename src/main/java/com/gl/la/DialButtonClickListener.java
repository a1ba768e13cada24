package com.gl.la;

import android.view.View;

import com.zalrara.netphone.KcMainActivity;

/**
 * 主界面底部的直拨按钮（手动选择时）
 */
public class DialButtonClickListener implements View.OnClickListener {
	private final KcMainActivity activity;

	public DialButtonClickListener(KcMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KcMainActivity.dialFromActivity(activity, "1");
	}
}
