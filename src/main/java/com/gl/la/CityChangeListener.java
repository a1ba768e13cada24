package com.gl.la;

import com.zalrara.la.activity.me.LaMyDetailsActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 我的资料，地址第二轮（市）：第三轮换成该市的区县
 */
public class CityChangeListener implements WheelView.OnWheelChangedListener {
	final LaMyDetailsActivity activity;

	public CityChangeListener(LaMyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int province = LaMyDetailsActivity.getFirstWheel(activity).getCurrentItem();
		LaMyDetailsActivity.getThirdWheel(activity).setAdapter(new WheelArrayAdapter(LaMyDetailsActivity.getCounties(activity)[province][newValue]));
		LaMyDetailsActivity.getThirdWheel(activity).setCurrentItem(0);
	}
}
