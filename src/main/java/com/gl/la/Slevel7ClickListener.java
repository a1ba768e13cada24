package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页水晶vip会员特权第7行：展开或收起它的说明
 */
public class Slevel7ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Slevel7ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getSlevel7Expanded(activity);
		LaRechargeActivity.setSlevel7Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getSlevel7Arrow(activity), expanded, LaRechargeActivity.getSlevel7Text(activity));
	}
}
