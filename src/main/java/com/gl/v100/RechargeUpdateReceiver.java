package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.fragment.CzRechargeFragment;

/**
 * 配置更新了（action_recharge_update_shop）：充值页重新加载商城网址和标题栏。
 */
public class RechargeUpdateReceiver extends BroadcastReceiver {
	private final CzRechargeFragment fragment;

	public RechargeUpdateReceiver(CzRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CzRechargeFragment.reloadShopUrl(fragment);
		fragment.updateTitleBar();
	}
}
