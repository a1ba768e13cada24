package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 商品更新了（la_action_recharge_update_shop）：充值页重新加载商品列表
 */
public class RechargeUpdateReceiver extends BroadcastReceiver {
	private final LaRechargeActivity activity;

	public RechargeUpdateReceiver(LaRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LaRechargeActivity.reloadGoods(activity);
	}
}
