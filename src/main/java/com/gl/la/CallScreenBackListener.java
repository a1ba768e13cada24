package com.gl.la;

import android.view.View;

import com.zalrara.la.base.callback.LaCallScreenActivity;

/**
 * 通话界面的结束按钮
 */
public class CallScreenBackListener implements View.OnClickListener {
	private final LaCallScreenActivity activity;

	public CallScreenBackListener(LaCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LaCallScreenActivity.endCallFor(activity);
	}
}
