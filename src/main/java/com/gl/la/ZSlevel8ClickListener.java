package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员所含的水晶特权第8行：展开或收起它的说明
 */
public class ZSlevel8ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public ZSlevel8ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZSlevel8Expanded(activity);
		LaRechargeActivity.setZSlevel8Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZSlevel8Arrow(activity), expanded, LaRechargeActivity.getZSlevel8Text(activity));
	}
}
