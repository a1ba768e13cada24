package com.gl.la;

import com.zalrara.la.activity.login.LaProfileFillInActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 身高滚轮
 */
public class HeightWheelListener implements WheelView.OnWheelChangedListener {
	final LaProfileFillInActivity activity;

	public HeightWheelListener(LaProfileFillInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		LaProfileFillInActivity.setHeightIndex(activity, newValue);
	}
}
