package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员所含的水晶特权第3行：展开或收起它的说明
 */
public class ZSlevel3ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public ZSlevel3ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZSlevel3Expanded(activity);
		LaRechargeActivity.setZSlevel3Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZSlevel3Arrow(activity), expanded, LaRechargeActivity.getZSlevel3Text(activity));
	}
}
