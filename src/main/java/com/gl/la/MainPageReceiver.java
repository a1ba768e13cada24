package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.la.activity.loading.LaMainActivity;

/**
 * action_show_mian_page：主界面切到 la_indicator 所指的页
 */
public class MainPageReceiver extends BroadcastReceiver {
	final LaMainActivity activity;

	public MainPageReceiver(LaMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int indicator = intent.getIntExtra("la_indicator", 0);
		AppConfig2.curIndicator = indicator;
		activity.indicatorIndex = indicator;
		LaMainActivity.refreshIndicator(activity, indicator);
	}
}
