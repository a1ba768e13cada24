package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员所含的水晶特权第5行：展开或收起它的说明
 */
public class ZSlevel5ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public ZSlevel5ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZSlevel5Expanded(activity);
		LaRechargeActivity.setZSlevel5Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZSlevel5Arrow(activity), expanded, LaRechargeActivity.getZSlevel5Text(activity));
	}
}
