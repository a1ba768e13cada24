package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页水晶vip会员特权第4行：展开或收起它的说明
 */
public class Slevel4ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Slevel4ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getSlevel4Expanded(activity);
		LaRechargeActivity.setSlevel4Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getSlevel4Arrow(activity), expanded, LaRechargeActivity.getSlevel4Text(activity));
	}
}
