package com.gl.la;

import com.zalrara.la.activity.login.LaProfileFillInActivity;
import com.zalrara.la.view.widgets.WheelView;

import java.util.Arrays;

/**
 * 生日第一轮（年）：日轮按年月重排
 */
public class AgeFirstWheelListener implements WheelView.OnWheelChangedListener {
	final LaProfileFillInActivity activity;

	public AgeFirstWheelListener(LaProfileFillInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateDays(activity);
	}

	/** 日轮为所选年月的天数（闰年二月 29 天），原选的日超出时取最后一天 */
	static void updateDays(LaProfileFillInActivity activity) {
		WheelView yearWheel = LaProfileFillInActivity.getFirstWheel(activity);
		WheelView monthWheel = LaProfileFillInActivity.getSecondWheel(activity);
		WheelView dayWheel = LaProfileFillInActivity.getThirdWheel(activity);
		int year = LaProfileFillInActivity.getAges()[yearWheel.getCurrentItem()];
		int month = monthWheel.getCurrentItem() + 1;
		int day = fitDayWheel(dayWheel, month, LaProfileFillInActivity.isLeapYear(activity, year));
		LaProfileFillInActivity.setDayIndex(activity, day);
	}

	/** 日轮为 month 月的天数（leap 时二月 29 天），原选的日超出时取最后一天；返回选中的日 */
	static int fitDayWheel(WheelView dayWheel, int month, boolean leap) {
		int count = 31;
		if (month == 2) {
			count = leap ? 29 : 28;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			count = 30;
		}
		int day = Math.min(dayWheel.getCurrentItem(), count - 1);
		dayWheel.setAdapter(new WheelArrayAdapter(Arrays.copyOf(PrefsUtil.days, count)));
		dayWheel.setCurrentItem(day);
		return day;
	}
}
