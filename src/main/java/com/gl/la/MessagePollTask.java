package com.gl.la;

import java.util.TimerTask;

import com.zalrara.la.activity.msg.LaMessageDetailActivity;

/**
 * 私信对话：定时向服务器取对方的新私信（回复为 action_la_msg_user_letter_new）
 */
public class MessagePollTask extends TimerTask {
	private final LaMessageDetailActivity activity;

	public MessagePollTask(LaMessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LaMessageDetailActivity.loadMessagesFor(activity, LaMessageDetailActivity.getToUid(activity), "", "",
				"action_la_msg_user_letter_new");
	}
}
