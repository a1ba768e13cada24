package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页水晶vip会员特权第3行：展开或收起它的说明
 */
public class Slevel3ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Slevel3ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getSlevel3Expanded(activity);
		LaRechargeActivity.setSlevel3Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getSlevel3Arrow(activity), expanded, LaRechargeActivity.getSlevel3Text(activity));
	}
}
