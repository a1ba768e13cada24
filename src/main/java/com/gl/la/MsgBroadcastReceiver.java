package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.la.base.fragment.LaMsgFragment;

/**
 * 消息页的广播：富媒体消息（action_la_rnms_list）、显示两性消息页签（action_show_two_sex_msg）、重读私信列表（la_action_refresh_msg_list，消息 4）
 */
public class MsgBroadcastReceiver extends BroadcastReceiver {
	private final LaMsgFragment fragment;

	public MsgBroadcastReceiver(LaMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("action_la_rnms_list".equals(action)) {
			JsonObject result = null;
			try {
				result = new JsonObject(intent.getStringExtra("msg"));
			} catch (JsonException e) {
				Logger.error("MsgBroadcastReceiver", action + ": " + e.getMessage());
			}
			fragment.onMsgListLoaded(LaMsgFragment.getHostActivity(fragment), result);
		} else if ("action_show_two_sex_msg".equals(action)) {
			LaMsgFragment.showSexTab(fragment);
		} else {
			LaMsgFragment.getHandler().sendEmptyMessage(4);
		}
	}
}
