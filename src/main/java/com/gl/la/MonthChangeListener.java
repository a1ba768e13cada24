package com.gl.la;

import com.zalrara.la.activity.me.LaMyDetailsActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 我的资料，生日第二轮（月）：日轮按年月重排
 */
public class MonthChangeListener implements WheelView.OnWheelChangedListener {
	final LaMyDetailsActivity activity;

	public MonthChangeListener(LaMyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		YearChangeListener.fitDays(activity);
	}
}
