package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.la.activity.msg.LaSysMessageActivity;

import org.json.JSONObject;

/**
 * 助理或系统消息的回复（已存入本地）：成功 4，没有回复 5，其余 6
 */
public class SysMessageReceiver extends BroadcastReceiver {
	private final LaSysMessageActivity activity;

	public SysMessageReceiver(LaSysMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String result = "";
		try {
			result = new JSONObject(intent.getStringExtra("msg")).optString("result");
		} catch (Exception e) {
			Logger.error("SysMessageReceiver", LaSysMessageActivity.getAction(activity) + ": " + e.getMessage());
		}
		LaSysMessageActivity.getHandler(activity).sendEmptyMessage("0".equals(result) ? 4 : "-1".equals(result) ? 5 : 6);
	}
}
