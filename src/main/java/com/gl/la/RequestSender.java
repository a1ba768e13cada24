package com.gl.la;

import android.content.Context;
import android.content.Intent;

import com.dorlevel.http.HttpRequest;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 发送请求：参数以表单 POST 到服务器地址（HttpRequest.SERVER_URL）+ 路径，在后台线程；
 * 回复的 JSON 文本以广播 action 的 "msg" 送回，没有回复时为 result "-1"。
 * mode "uid"（或已登录时的 "auto"）加上保存的 uid 和密码的 MD5；回复 -99 时清除保存的密码。
 * 富媒体消息列表（com.kc.logic.query_richmsg_list）的回复先存入 rich_message；系统公告和推送消息的回复先经 MessageService.onReply 转为拨号页的 "action_sysmsg"。
 */
public class RequestSender {
	private static final RequestSender INSTANCE = new RequestSender();

	public static RequestSender getInstance() {
		return INSTANCE;
	}

	public void sendRequest(final Context context, String path, String mode, Hashtable<String, String> params, final String action) {
		final Hashtable<String, String> form = params == null ? new Hashtable<String, String>() : new Hashtable<String, String>(params);
		String uid = PrefsUtil.getString(context, "PREFS_ID_OF_KC");
		if ("uid".equals(mode) || "auto".equals(mode) && uid.length() > 0) {
			form.put("uid", uid);
			form.put("pwd", Md5Util.md5(PrefsUtil.getString(context, "PREFS_PASSWORD_OF_KC")));
		}
		final String url = HttpRequest.SERVER_URL + path;
		AppConfig2.executor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = HttpRequest.post(url, form);
				if (reply != null && "-99".equals(reply.optString("result")) && form.containsKey("uid")) {
					// 服务器拒绝了保存的密码：须重新登录（AppUtil.needRelogin）
					PrefsUtil.putString(context, "PREFS_PASSWORD_OF_KC", "");
				}
				if (reply != null && "com.kc.logic.query_richmsg_list".equals(action) && "0".equals(reply.optString("result"))) {
					MessageService.storeRichMessages(context, reply);
				}
				MessageService.getInstance().onReply(context, action, reply);
				String msg = reply != null ? reply.toString() : "{\"result\":\"-1\",\"reason\":\"网络连接失败，请稍后再试\"}";
				context.sendBroadcast(new Intent(action).putExtra("msg", msg));
			}
		});
	}

	public void send(Context context, String path, String mode, Hashtable<String, String> params, String action) {
		sendRequest(context, path, mode, params, action);
	}
}
