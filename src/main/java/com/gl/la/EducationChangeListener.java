package com.gl.la;

import com.zalrara.la.activity.me.LaMyDetailsActivity;
import com.zalrara.la.view.widgets.WheelView;

/**
 * 我的资料：学历滚轮。确定按钮自己读滚轮的位置，换项时无需记录
 */
public class EducationChangeListener implements WheelView.OnWheelChangedListener {
	final LaMyDetailsActivity activity;

	public EducationChangeListener(LaMyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
}
