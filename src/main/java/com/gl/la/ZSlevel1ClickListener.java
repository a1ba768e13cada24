package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员所含的水晶特权第1行：展开或收起它的说明
 */
public class ZSlevel1ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public ZSlevel1ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZSlevel1Expanded(activity);
		LaRechargeActivity.setZSlevel1Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZSlevel1Arrow(activity), expanded, LaRechargeActivity.getZSlevel1Text(activity));
	}
}
