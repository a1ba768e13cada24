package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zalrara.la.activity.me.LaOthersHomePageActivity;

import org.json.JSONObject;

/**
 * 他人主页的回复：资料（action_la_others_info）成功为 9，不是VIP为 13，否则为 10；打招呼（action_la_greet）1/2；
 * 助理（action_la_assistant_other）3/4；电话聊天和邀请开通（action_la_invite_open_chat_homepage）：不是VIP 7，对方未开通 8，
 * 接通 11，邀请已发 6，否则 12。失败时带上原因（"msg"）
 */
public class OthersHomePageReceiver extends BroadcastReceiver {
	private final LaOthersHomePageActivity activity;

	public OthersHomePageReceiver(LaOthersHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		JSONObject reply;
		try {
			reply = new JSONObject(intent.getStringExtra("msg"));
		} catch (Exception e) {
			reply = new JSONObject();
		}
		String result = reply.optString("result", "-1");
		String reason = reply.optString("reason", "网络连接失败，请稍后再试");
		boolean ok = "0".equals(result);
		int what;
		if ("action_la_others_info".equals(action)) {
			if (ok) {
				LaOthersHomePageActivity.setUserInfo(activity, LaUserInfo.fromJson(reply));
				what = 9;
			} else {
				what = "2".equals(result) ? 13 : 10;
			}
		} else if ("action_la_greet".equals(action)) {
			what = ok ? 1 : 2;
		} else if ("action_la_assistant_other".equals(action)) {
			what = ok ? 3 : 4;
		} else if ("2".equals(result)) {
			what = 7;
		} else if ("7".equals(result)) {
			what = 8;
		} else if (ok) {
			what = reply.has("callee") ? 11 : 6;
			reason = reply.has("callee") ? "正在为您接通，请稍候" : "邀请已发送";
		} else {
			what = 12;
		}
		Message msg = LaOthersHomePageActivity.getHandler(activity).obtainMessage(what);
		msg.getData().putString("msg", reason);
		msg.sendToTarget();
	}
}
