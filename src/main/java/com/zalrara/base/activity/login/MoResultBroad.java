package com.zalrara.base.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * 上行短信（注册、绑定）的结果 "action.mo_rb"：让界面显示"注册中/绑定中"的倒计时（handler 101）。
 */
public class MoResultBroad extends BroadcastReceiver {
	public static final int MSG_MO_RESULT = 101;
	private final LaBaseActivity activity;

	public MoResultBroad(LaBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("action.mo_rb".equals(intent.getAction())) {
			activity.mBaseHandler.sendEmptyMessage(MSG_MO_RESULT);
		}
	}
}
