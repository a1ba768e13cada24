package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页水晶vip会员特权第2行：展开或收起它的说明
 */
public class Slevel2ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Slevel2ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getSlevel2Expanded(activity);
		LaRechargeActivity.setSlevel2Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getSlevel2Arrow(activity), expanded, LaRechargeActivity.getSlevel2Text(activity));
	}
}
