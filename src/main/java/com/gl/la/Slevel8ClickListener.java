package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页水晶vip会员特权第8行：展开或收起它的说明
 */
public class Slevel8ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Slevel8ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getSlevel8Expanded(activity);
		LaRechargeActivity.setSlevel8Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getSlevel8Arrow(activity), expanded, LaRechargeActivity.getSlevel8Text(activity));
	}
}
