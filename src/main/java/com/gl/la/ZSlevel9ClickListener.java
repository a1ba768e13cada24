package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员所含的水晶特权第9行：展开或收起它的说明
 */
public class ZSlevel9ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public ZSlevel9ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZSlevel9Expanded(activity);
		LaRechargeActivity.setZSlevel9Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZSlevel9Arrow(activity), expanded, LaRechargeActivity.getZSlevel9Text(activity));
	}
}
