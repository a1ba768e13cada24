package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页水晶vip会员特权第6行：展开或收起它的说明
 */
public class Slevel6ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Slevel6ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getSlevel6Expanded(activity);
		LaRechargeActivity.setSlevel6Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getSlevel6Arrow(activity), expanded, LaRechargeActivity.getSlevel6Text(activity));
	}
}
