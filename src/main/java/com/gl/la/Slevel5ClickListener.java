package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页水晶vip会员特权第5行：展开或收起它的说明
 */
public class Slevel5ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Slevel5ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getSlevel5Expanded(activity);
		LaRechargeActivity.setSlevel5Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getSlevel5Arrow(activity), expanded, LaRechargeActivity.getSlevel5Text(activity));
	}
}
