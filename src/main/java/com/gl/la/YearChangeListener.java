package com.gl.la;

import com.zalrara.la.activity.me.LaMyDetailsActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 我的资料，生日第一轮（年）：日轮按年月重排
 */
public class YearChangeListener implements WheelView.OnWheelChangedListener {
	final LaMyDetailsActivity activity;

	public YearChangeListener(LaMyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		fitDays(activity);
	}

	/** 日轮为所选年月的天数（闰年二月 29 天），原选的日超出时取最后一天 */
	static void fitDays(LaMyDetailsActivity activity) {
		WheelView yearWheel = LaMyDetailsActivity.getFirstWheel(activity);
		WheelView monthWheel = LaMyDetailsActivity.getSecondWheel(activity);
		WheelView dayWheel = LaMyDetailsActivity.getThirdWheel(activity);
		int year = Integer.parseInt(yearWheel.getTextItem(yearWheel.getCurrentItem()));
		int month = Integer.parseInt(monthWheel.getTextItem(monthWheel.getCurrentItem()));
		AgeFirstWheelListener.fitDayWheel(dayWheel, month, LaMyDetailsActivity.isLeapYear(activity, year));
	}
}
