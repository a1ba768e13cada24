package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.la.activity.love.LaScreeningContentActivity;

/**
 * 筛选结果的回复（action_la_select_user、action_la_users_byfid）：成功时交给 showUsers，失败为消息 2
 */
public class UserSelectReceiver extends BroadcastReceiver {
	private final LaScreeningContentActivity activity;

	public UserSelectReceiver(LaScreeningContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LaScreeningContentActivity.dismissProgress(activity);
		try {
			JsonObject reply = new JsonObject(intent.getStringExtra("msg"));
			if ("0".equals(reply.getString("result"))) {
				LaScreeningContentActivity.showUsers(activity, reply);
				return;
			}
		} catch (Exception e) {
			Logger.error("UserSelectReceiver", String.valueOf(e));
		}
		LaScreeningContentActivity.stopLoading(activity, 1);
		LaScreeningContentActivity.getBaseHandler(activity).sendEmptyMessage(2);
	}
}
