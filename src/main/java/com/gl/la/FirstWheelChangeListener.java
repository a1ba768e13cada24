package com.gl.la;

import com.zalrara.la.activity.login.LaProfileFillInActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 地址第一轮（省）：第二轮换成该省的市，第三轮换成第一个市的区
 */
public class FirstWheelChangeListener implements WheelView.OnWheelChangedListener {
	final LaProfileFillInActivity activity;

	public FirstWheelChangeListener(LaProfileFillInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		LaProfileFillInActivity.getSecondWheel(activity).setAdapter(new WheelArrayAdapter(LaProfileFillInActivity.getCities(activity)[newValue]));
		LaProfileFillInActivity.getSecondWheel(activity).setCurrentItem(0);
		LaProfileFillInActivity.getThirdWheel(activity).setAdapter(new WheelArrayAdapter(LaProfileFillInActivity.getDistricts(activity)[newValue][0]));
		LaProfileFillInActivity.getThirdWheel(activity).setCurrentItem(0);
		LaProfileFillInActivity.setThirdIndex(activity, 0);
	}
}
