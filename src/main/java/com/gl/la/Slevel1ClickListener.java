package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页水晶vip会员特权第1行：展开或收起它的说明
 */
public class Slevel1ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Slevel1ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getSlevel1Expanded(activity);
		LaRechargeActivity.setSlevel1Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getSlevel1Arrow(activity), expanded, LaRechargeActivity.getSlevel1Text(activity));
	}
}
