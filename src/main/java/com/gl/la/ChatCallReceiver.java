package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.brasanix.wldh.R;
import com.zalrara.la.base.fragment.LaChatFragment;
import com.zalrara.la.view.widgets.LaXListView;

import java.util.ArrayList;

/**
 * 电话聊天页的回复：列表（action_la_phonechat）、接听开关（action_la_update_user_chattab，成功为消息 3，
 * 否则为消息 4 带原因）、通话次数（action_la_call_count，关着时顶部的提示）、邀请（消息 5 成功、6 失败）、
 * 通话记录（action_la_call_list_chat，消息 7）
 */
public class ChatCallReceiver extends BroadcastReceiver {
	private static final String[] LISTS = { "reg", "rec", "vip", "login" };
	private final LaChatFragment fragment;

	public ChatCallReceiver(LaChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		JsonObject reply;
		String result = "-1", reason = "网络连接失败，请稍后再试";
		try {
			reply = new JsonObject(intent.getStringExtra("msg"));
			result = reply.getString("result");
			reason = reply.getString("reason");
		} catch (Exception e) {
			Logger.error("ChatCallReceiver", String.valueOf(e));
			reply = null;
		}
		boolean ok = "0".equals(result);
		try {
			if ("action_la_phonechat".equals(action)) {
				if (!ok) {
					LaChatFragment.finishLoading(fragment, 1);
					fragment.mBaseHandler.sendEmptyMessage(2);
					return;
				}
				LaChatFragment.loadChatList(fragment, reply);
				int users = 0;
				for (String list : LISTS) {
					users += JsonUtils.getJsonArray(reply, list).length();
				}
				if (users < 12) {
					LaChatFragment.setHasMore(fragment, false);
					((LaXListView) LaChatFragment.getListView(fragment)).setPullLoadEnable(false);
				}
			} else if ("action_la_update_user_chattab".equals(action)) {
				if (ok) {
					PrefsUtil.putInt(context, "la_action_callflag", LaChatFragment.isChatOpen(fragment) ? 0 : 1);
				}
				send(ok ? 3 : 4, reason);
			} else if ("action_la_call_count".equals(action)) {
				if (ok) {
					LaChatFragment.setHintText(String.format(context.getString(R.string.la_invite_chat_close), JsonUtils.getInt(reply, "count")));
					if (!LaChatFragment.isChatOpen(fragment)) {
						LaChatFragment.getChatTopTextView(fragment).setText(LaChatFragment.getHintText());
					}
				}
			} else if ("action_la_invite_open_chat_chattab".equals(action)) {
				send(ok ? 5 : 6, ok ? context.getString(R.string.la_invite_chat_sent) : reason);
			} else if ("action_la_call_list_chat".equals(action) && ok) {
				ArrayList<ChatMessage> calls = new ArrayList<ChatMessage>();
				JsonArray data = JsonUtils.getJsonArray(reply, "data");
				for (int i = 0; data != null && i < data.length(); i++) {
					JsonObject call = data.getJsonObject(i);
					calls.add(new ChatMessage(JsonUtils.getString(call, "nickname"), JsonUtils.getString(call, "uid")));
				}
				Message msg = fragment.mBaseHandler.obtainMessage(7);
				msg.getData().putSerializable("calllog", calls);
				msg.sendToTarget();
			}
		} catch (Exception e) {
			Logger.error("ChatCallReceiver", action + ": " + e);
		}
	}

	private void send(int what, String text) {
		Message msg = fragment.mBaseHandler.obtainMessage(what);
		msg.getData().putString("msg", text);
		msg.sendToTarget();
	}
}
