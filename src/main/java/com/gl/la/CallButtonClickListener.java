package com.gl.la;

import android.view.View;

import com.zalrara.netphone.KcMainActivity;

/**
 * 主界面底部的拨打按钮：按保存的拨打方式拨号盘上的号码
 */
public class CallButtonClickListener implements View.OnClickListener {
	private final KcMainActivity activity;

	public CallButtonClickListener(KcMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KcMainActivity.dialFromActivity(activity, "");
	}
}
