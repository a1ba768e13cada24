package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员所含的水晶特权第2行：展开或收起它的说明
 */
public class ZSlevel2ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public ZSlevel2ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZSlevel2Expanded(activity);
		LaRechargeActivity.setZSlevel2Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZSlevel2Arrow(activity), expanded, LaRechargeActivity.getZSlevel2Text(activity));
	}
}
