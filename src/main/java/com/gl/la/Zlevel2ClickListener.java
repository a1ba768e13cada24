package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员特权第2行：展开或收起它的说明
 */
public class Zlevel2ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Zlevel2ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZlevel2Expanded(activity);
		LaRechargeActivity.setZlevel2Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZlevel2Arrow(activity), expanded, LaRechargeActivity.getZlevel2Text(activity));
	}
}
