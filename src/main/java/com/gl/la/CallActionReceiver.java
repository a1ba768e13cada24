package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zalrara.la.base.callback.LaCallScreenActivity;

/**
 * 与会员电话聊天的回复（action_la_call）：成功时等待来电（消息 3），拒绝（如不是 VIP）时显示原因
 */
public class CallActionReceiver extends BroadcastReceiver {
	private final LaCallScreenActivity activity;

	public CallActionReceiver(LaCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		reply(activity, intent.getStringExtra("msg"));
	}

	/** 回复 msg："0" 为成功，否则显示 reason，并停下点和超时 */
	static void reply(LaCallScreenActivity activity, String msg) {
		String result = "-1", reason = "网络连接失败，请稍后再试";
		try {
			JsonObject reply = new JsonObject(msg);
			result = reply.getString("result");
			reason = reply.getString("reason");
		} catch (Exception e) {
			Logger.error("CallActionReceiver", String.valueOf(e));
		}
		Handler handler = LaCallScreenActivity.getHandler(activity);
		if ("0".equals(result)) {
			handler.sendEmptyMessage(3);
		} else {
			handler.removeMessages(5);
			handler.removeMessages(11);
			LaCallScreenActivity.showMessageFor(activity, reason);
		}
	}
}
