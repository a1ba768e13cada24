package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zalrara.la.base.fragment.LaHeartFragment;

/**
 * 心动页的回复：今日明星（action_la_todaystar）、心动大头像（action_la_myheartlist，之后为消息 0x32 显示）、对我心动
 * （action_la_lovelist，不足一页时为消息 2，不再上拉加载）、心动和没感觉（action_la_heart、action_la_not_feel，大头像没有别人了时再取）、
 * 红娘助理（action_la_assistant_heart，成功为 0x1E）；失败为 0x28 带原因（"msg"）。action_show_heart_to_me 切到"对我心动"
 */
public class HeartReceiver extends BroadcastReceiver {
	private final LaHeartFragment fragment;

	public HeartReceiver(LaHeartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("action_show_heart_to_me".equals(action)) {
			LaHeartFragment.setTomeMode(fragment, true);
			LaHeartFragment.showTomeView(fragment);
			return;
		}
		String reason = "网络连接失败，请稍后再试";
		try {
			JsonObject reply = new JsonObject(intent.getStringExtra("msg"));
			if ("0".equals(JsonUtils.getString(reply, "result"))) {
				if ("action_la_todaystar".equals(action)) {
					LaHeartFragment.loadTodayStars(fragment, reply);
				} else if ("action_la_myheartlist".equals(action)) {
					LaHeartFragment.loadBigHeartList(fragment, reply);
					fragment.mBaseHandler.sendEmptyMessage(0x32);
				} else if ("action_la_lovelist".equals(action)) {
					int shown = fragment.heartList.size();
					LaHeartFragment.handleDataResponse(fragment, reply);
					if (fragment.heartList.size() - shown < LaHeartFragment.getPageSize(fragment)) {
						LaHeartFragment.setHasMore(fragment, false);
						fragment.mBaseHandler.sendEmptyMessage(2);
					}
				} else if ("action_la_assistant_heart".equals(action)) {
					fragment.mBaseHandler.sendEmptyMessage(0x1E);
				} else {
					long done = JsonUtils.getLong(reply, "touid");
					for (UserInfo user : fragment.bigHeartList) {
						if (user.getUid() == null || user.getUid() != done) {
							return;
						}
					}
					MessageService.getInstance().requestBigHeartList(fragment.mContext);
				}
				return;
			}
			reason = JsonUtils.getString(reply, "reason");
		} catch (Exception e) {
			Logger.error("HeartReceiver", action + ": " + e);
		}
		if ("action_la_lovelist".equals(action)) {
			LaHeartFragment.updateListStatus(fragment, 1);
		}
		Message msg = fragment.mBaseHandler.obtainMessage(0x28);
		msg.getData().putString("msg", reason);
		msg.sendToTarget();
	}
}
