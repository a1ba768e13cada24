package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 充值页钻石vip会员特权第1行：显示或隐藏它所含的九行水晶特权和其间的八条分隔线
 */
public class Zlevel1ClickListener implements View.OnClickListener {
	private final LaRechargeActivity activity;

	public Zlevel1ClickListener(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaRechargeActivity.getZlevel1Expanded(activity);
		LaRechargeActivity.setZlevel1Expanded(activity, expanded);
		ExpandArrow.show(LaRechargeActivity.getZlevel1Arrow(activity), expanded,
				LaRechargeActivity.getZSlevel1Layout(activity),
				LaRechargeActivity.getZSlevel2Layout(activity),
				LaRechargeActivity.getZSlevel3Layout(activity),
				LaRechargeActivity.getZSlevel4Layout(activity),
				LaRechargeActivity.getZSlevel5Layout(activity),
				LaRechargeActivity.getZSlevel6Layout(activity),
				LaRechargeActivity.getZSlevel7Layout(activity),
				LaRechargeActivity.getZSlevel8Layout(activity),
				LaRechargeActivity.getZSlevel9Layout(activity));
		ExpandArrow.show(null, expanded,
				LaRechargeActivity.getSplit1View(activity),
				LaRechargeActivity.getSplit2View(activity),
				LaRechargeActivity.getSplit3View(activity),
				LaRechargeActivity.getSplit4View(activity),
				LaRechargeActivity.getSplit5View(activity),
				LaRechargeActivity.getSplit6View(activity),
				LaRechargeActivity.getSplit7View(activity),
				LaRechargeActivity.getSplit8View(activity));
	}
}
