package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员所含的水晶特权第7行：展开或收起它的说明
 */
public class ZSlevel7ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public ZSlevel7ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZSlevel7Expanded(activity);
		LaRechargeActivity.setZSlevel7Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZSlevel7Arrow(activity), expanded, LaRechargeActivity.getZSlevel7Text(activity));
	}
}
