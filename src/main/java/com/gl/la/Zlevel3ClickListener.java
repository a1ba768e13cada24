package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员特权第3行：展开或收起它的说明
 */
public class Zlevel3ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Zlevel3ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZlevel3Expanded(activity);
		LaRechargeActivity.setZlevel3Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZlevel3Arrow(activity), expanded, LaRechargeActivity.getZlevel3Text(activity));
	}
}
