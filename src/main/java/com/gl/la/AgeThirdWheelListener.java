package com.gl.la;

import com.zalrara.la.activity.login.LaProfileFillInActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 生日第三轮（日）
 */
public class AgeThirdWheelListener implements WheelView.OnWheelChangedListener {
	final LaProfileFillInActivity activity;

	public AgeThirdWheelListener(LaProfileFillInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		LaProfileFillInActivity.setDayIndex(activity, newValue);
	}
}
