package com.gl.la;

import com.zalrara.la.activity.me.LaMyDetailsActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 我的资料，地址第一轮（省）：第二轮换成该省的市，第三轮换成第一个市的区县
 */
public class ProvinceChangeListener implements WheelView.OnWheelChangedListener {
	final LaMyDetailsActivity activity;

	public ProvinceChangeListener(LaMyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		LaMyDetailsActivity.getSecondWheel(activity).setAdapter(new WheelArrayAdapter(LaMyDetailsActivity.getCities(activity)[newValue]));
		LaMyDetailsActivity.getSecondWheel(activity).setCurrentItem(0);
		LaMyDetailsActivity.getThirdWheel(activity).setAdapter(new WheelArrayAdapter(LaMyDetailsActivity.getCounties(activity)[newValue][0]));
		LaMyDetailsActivity.getThirdWheel(activity).setCurrentItem(0);
	}
}
