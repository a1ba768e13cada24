package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.la.base.callback.LaCallScreenActivity;

/**
 * 回拨请求 "/call" 的回复（action_call_backF）：成功时记下回拨的主叫号码并等待来电，否则显示原因
 */
public class CallBackReceiver extends BroadcastReceiver {
	private final LaCallScreenActivity activity;

	public CallBackReceiver(LaCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("msg");
		try {
			LaCallScreenActivity.setPendingCallback(activity, new JsonObject(msg).getString("caller"));
		} catch (Exception e) {
			Logger.error("CallBackReceiver", String.valueOf(e));
		}
		CallActionReceiver.reply(activity, msg);
	}
}
