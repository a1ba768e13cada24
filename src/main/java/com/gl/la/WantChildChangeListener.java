package com.gl.la;

import com.zalrara.la.activity.me.LaMyDetailsActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 我的资料：是否要小孩滚轮。确定按钮自己读滚轮的位置，换项时无需记录
 */
public class WantChildChangeListener implements WheelView.OnWheelChangedListener {
	final LaMyDetailsActivity activity;

	public WantChildChangeListener(LaMyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
}
