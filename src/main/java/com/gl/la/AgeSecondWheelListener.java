package com.gl.la;

import com.zalrara.la.activity.login.LaProfileFillInActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 生日第二轮（月）：日轮按年月重排
 */
public class AgeSecondWheelListener implements WheelView.OnWheelChangedListener {
	final LaProfileFillInActivity activity;

	public AgeSecondWheelListener(LaProfileFillInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		LaProfileFillInActivity.setMonthIndex(activity, newValue);
		AgeFirstWheelListener.updateDays(activity);
	}
}
