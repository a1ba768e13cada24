package com.gl.la;

import com.zalrara.la.activity.login.LaProfileFillInActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 地址第三轮（区）
 */
public class ThirdWheelChangeListener implements WheelView.OnWheelChangedListener {
	final LaProfileFillInActivity activity;

	public ThirdWheelChangeListener(LaProfileFillInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		LaProfileFillInActivity.setThirdIndex(activity, newValue);
	}
}
