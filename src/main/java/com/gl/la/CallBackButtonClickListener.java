package com.gl.la;

import android.view.View;

import com.zalrara.netphone.KcMainActivity;

/**
 * 主界面底部的回拨按钮（手动选择时）
 */
public class CallBackButtonClickListener implements View.OnClickListener {
	private final KcMainActivity activity;

	public CallBackButtonClickListener(KcMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KcMainActivity.dialFromActivity(activity, "3");
	}
}
