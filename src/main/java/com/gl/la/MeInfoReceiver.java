package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zalrara.la.base.fragment.LaMeFragment;

/**
 * “我”页的回复：访客（action_la_visitor_list，交给 setVisitorJson，消息 1）、自己的资料（action_la_my_info，已存下，消息 3；
 * 没有资料（性别）时去填写资料，消息 4）；失败为消息 2 带原因（"msg"），须重新登录（-99）时先重新登录
 */
public class MeInfoReceiver extends BroadcastReceiver {
	final LaMeFragment fragment;

	public MeInfoReceiver(LaMeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String text = intent.getStringExtra("msg");
		JsonObject reply;
		try {
			reply = new JsonObject(text);
		} catch (Exception e) {
			reply = new JsonObject();
		}
		String result = JsonUtils.getString(reply, "result");
		if (!"0".equals(result)) {
			if (!"-99".equals(result) || !AppUtil.handleReLogin(context)) {
				Message msg = fragment.mBaseHandler.obtainMessage(2);
				msg.getData().putString("msg", JsonUtils.getString(reply, "reason"));
				msg.sendToTarget();
			}
		} else if ("action_la_visitor_list".equals(intent.getAction())) {
			LaMeFragment.setVisitorJson(fragment, text);
			fragment.mBaseHandler.sendEmptyMessage(1);
		} else {
			fragment.mBaseHandler.sendEmptyMessage(JsonUtils.getInt(reply, "sex") > 0 ? 3 : 4);
		}
	}
}
