package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员所含的水晶特权第4行：展开或收起它的说明
 */
public class ZSlevel4ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public ZSlevel4ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZSlevel4Expanded(activity);
		LaRechargeActivity.setZSlevel4Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZSlevel4Arrow(activity), expanded, LaRechargeActivity.getZSlevel4Text(activity));
	}
}
