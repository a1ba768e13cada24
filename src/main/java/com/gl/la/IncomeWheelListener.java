package com.gl.la;

import com.zalrara.la.activity.login.LaProfileFillInActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 收入滚轮
 */
public class IncomeWheelListener implements WheelView.OnWheelChangedListener {
	final LaProfileFillInActivity activity;

	public IncomeWheelListener(LaProfileFillInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		LaProfileFillInActivity.setIncomeIndex(activity, newValue);
	}
}
