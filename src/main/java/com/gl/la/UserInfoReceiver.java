package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zalrara.la.activity.login.LaAcceptTelephoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册最后一步的回复：资料（action_la_add_userinfo，成功 3 / 失败 4）、头像（action_la_add_head，1 / 2）、
 * 自己的资料（action_la_my_info：成功进入主界面，否则 7 提示后重新填写）；-99 时重新登录并提示（8）
 */
public class UserInfoReceiver extends BroadcastReceiver {
	final LaAcceptTelephoneActivity activity;

	public UserInfoReceiver(LaAcceptTelephoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String result, reason;
		try {
			JSONObject json = new JSONObject(intent.getStringExtra("msg"));
			result = json.optString("result");
			reason = json.optString("reason");
		} catch (JSONException e) {
			result = "-1";
			reason = "";
		}
		boolean ok = "0".equals(result);
		if ("-99".equals(result) && AppUtil.handleReLogin(activity)) {
			send(8, reason);
		}
		if ("action_la_add_userinfo".equals(action)) {
			send(ok ? 3 : 4, reason);
		} else if ("action_la_add_head".equals(action)) {
			send(ok ? 1 : 2, reason);
		} else if ("action_la_my_info".equals(action)) {
			if (activity.mProgressDialog != null) {
				activity.mProgressDialog.dismiss();
			}
			if (ok) {
				LaAcceptTelephoneActivity.navigateToMain(activity);
			} else {
				send(7, reason);
			}
		}
	}

	private void send(int what, String text) {
		Message msg = activity.mBaseHandler.obtainMessage(what);
		msg.getData().putString("msg", text);
		msg.sendToTarget();
	}
}
