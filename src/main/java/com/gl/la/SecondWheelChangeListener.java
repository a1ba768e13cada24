package com.gl.la;

import com.zalrara.la.activity.login.LaProfileFillInActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 地址第二轮（市）：第三轮换成该市的区
 */
public class SecondWheelChangeListener implements WheelView.OnWheelChangedListener {
	final LaProfileFillInActivity activity;

	public SecondWheelChangeListener(LaProfileFillInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int province = LaProfileFillInActivity.getFirstWheel(activity).getCurrentItem();
		LaProfileFillInActivity.getThirdWheel(activity).setAdapter(new WheelArrayAdapter(LaProfileFillInActivity.getDistricts(activity)[province][newValue]));
		LaProfileFillInActivity.getThirdWheel(activity).setCurrentItem(0);
		LaProfileFillInActivity.setThirdIndex(activity, 0);
	}
}
