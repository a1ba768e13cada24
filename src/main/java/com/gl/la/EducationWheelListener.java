package com.gl.la;

import com.zalrara.la.activity.login.LaProfileFillInActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 学历滚轮
 */
public class EducationWheelListener implements WheelView.OnWheelChangedListener {
	final LaProfileFillInActivity activity;

	public EducationWheelListener(LaProfileFillInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		LaProfileFillInActivity.setEducationIndex(activity, newValue);
	}
}
