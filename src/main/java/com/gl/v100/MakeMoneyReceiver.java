package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.base.activity.me.KcMakeMoneyActivity;

/**
 * action.makemoney：赚钱列表变了，重新加载。
 */
public class MakeMoneyReceiver extends BroadcastReceiver {
	private final KcMakeMoneyActivity activity;

	public MakeMoneyReceiver(KcMakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		KcMakeMoneyActivity.reloadData(activity);
	}
}
