package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zalrara.la.activity.me.LaSettingActivity;

/**
 * 设置页修改接听私聊的回复（action_la_update_user_setting）：成功为消息 1，否则为消息 2，带上原因（"msg"）
 */
public class SettingReceiver extends BroadcastReceiver {
	private final LaSettingActivity activity;

	public SettingReceiver(LaSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String result = "-1", reason = "修改失败，请稍后再试";
		try {
			JsonObject reply = new JsonObject(intent.getStringExtra("msg"));
			result = reply.getString("result");
			reason = reply.getString("reason");
		} catch (Exception e) {
			Logger.error("SettingReceiver", String.valueOf(e));
		}
		Message msg = LaSettingActivity.getBaseHandler(activity).obtainMessage("0".equals(result) ? 1 : 2);
		msg.getData().putString("msg", reason);
		msg.sendToTarget();
	}
}
