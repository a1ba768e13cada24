package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.netphone.KcMainActivity;

/**
 * 拨号盘发来的 action_open_call_btn / action_close_call_btn / action_is_double_btn：显示、收起底部拨打栏，或换拨打按钮
 */
public class MainCallReceiver extends BroadcastReceiver {
	private final KcMainActivity activity;

	public MainCallReceiver(KcMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("action_open_call_btn".equals(action)) {
			activity.showBottomBar();
		} else if ("action_close_call_btn".equals(action)) {
			activity.hideBottomBar();
		} else if ("action_is_double_btn".equals(action)) {
			activity.updateCallButtons();
		}
	}
}
