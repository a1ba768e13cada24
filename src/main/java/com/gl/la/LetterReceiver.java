package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zalrara.la.activity.msg.LaMessageDetailActivity;

import org.json.JSONObject;

/**
 * 私信对话的回复：发信（action_la_sendmsg）成功 1，失败 2，不是VIP 3，带本地行号 "mid"；
 * 新私信（action_la_msg_user_letter_new，已存入本地）4；全部私信（action_la_msg_user_letter_all）7
 */
public class LetterReceiver extends BroadcastReceiver {
	private final LaMessageDetailActivity activity;

	public LetterReceiver(LaMessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Message msg;
		if ("action_la_sendmsg".equals(action)) {
			JSONObject reply;
			try {
				reply = new JSONObject(intent.getStringExtra("msg"));
			} catch (Exception e) {
				reply = new JSONObject();
			}
			String result = reply.optString("result");
			msg = LaMessageDetailActivity.getHandler(activity).obtainMessage("0".equals(result) ? 1 : "2".equals(result) ? 3 : 2);
			msg.getData().putString("mid", reply.optString("mid"));
		} else {
			msg = LaMessageDetailActivity.getHandler(activity).obtainMessage("action_la_msg_user_letter_new".equals(action) ? 4 : 7);
		}
		msg.sendToTarget();
	}
}
