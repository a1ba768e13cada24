package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员所含的水晶特权第6行：展开或收起它的说明
 */
public class ZSlevel6ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public ZSlevel6ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZSlevel6Expanded(activity);
		LaRechargeActivity.setZSlevel6Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZSlevel6Arrow(activity), expanded, LaRechargeActivity.getZSlevel6Text(activity));
	}
}
