package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页水晶vip会员特权第9行：展开或收起它的说明
 */
public class Slevel9ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Slevel9ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getSlevel9Expanded(activity);
		LaRechargeActivity.setSlevel9Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getSlevel9Arrow(activity), expanded, LaRechargeActivity.getSlevel9Text(activity));
	}
}
