package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zalrara.la.activity.loading.LaSplashActivity;

/**
 * 进入猎爱时的登录回复：手机号查到账号（action_la_check_user）时用它登录（4），没有注册时去填写资料（2）；
 * 登录成功（action_la_login）取自己的资料（1）；有资料（性别）时进入主界面，没有时去填写资料（2，已注册）；其他失败提示（3）
 */
public class SplashLoginReceiver extends BroadcastReceiver {
	final LaSplashActivity activity;

	public SplashLoginReceiver(LaSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		JsonObject json;
		try {
			json = new JsonObject(intent.getStringExtra("msg"));
		} catch (Exception e) {
			json = new JsonObject();
		}
		String result = JsonUtils.getString(json, "result");
		String reason = JsonUtils.getString(json, "reason");
		if ("action_la_check_user".equals(action)) {
			if ("0".equals(result)) {
				activity.userInfo = json;
				LaSplashActivity.setPassword(activity, CipherUtil.decrypt(JsonUtils.getString(json, "password"), MessageService.PASSWORD_KEY));
				send(4, reason);
			} else if ("1".equals(result)) {
				LaSplashActivity.setRegistered(activity, false);
				send(2, reason);
			} else {
				send(3, reason);
			}
		} else if ("action_la_login".equals(action)) {
			send("0".equals(result) ? 1 : 3, reason);
		} else if ("action_la_my_info".equals(action)) {
			if (!"0".equals(result)) {
				send(3, reason);
			} else if (JsonUtils.getInt(json, "sex") > 0) {
				LaSplashActivity.launchMain(activity);
			} else {
				LaSplashActivity.setRegistered(activity, true);
				send(2, "请完善您的猎爱资料");
			}
		}
	}

	private void send(int what, String text) {
		Message msg = LaSplashActivity.getBaseHandler(activity).obtainMessage(what);
		msg.getData().putString("msg", text);
		msg.sendToTarget();
	}
}
