package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zalrara.la.activity.me.LaMyGalleryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册页的回复：上传（action_la_up_pics）成功为消息 1，带 "picid|描述|地址"，失败为 2；删除（action_la_del_pics）成功为 3，带 picid，失败为 4；失败带原因
 */
public class PhotoBroadcastReceiver extends BroadcastReceiver {
	final LaMyGalleryActivity activity;

	public PhotoBroadcastReceiver(LaMyGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean upload = "action_la_up_pics".equals(intent.getAction());
		JSONObject reply;
		try {
			reply = new JSONObject(intent.getStringExtra("msg"));
		} catch (JSONException e) {
			reply = new JSONObject();
		}
		boolean ok = "0".equals(reply.optString("result"));
		Message msg = LaMyGalleryActivity.getBaseHandler(activity).obtainMessage(upload ? (ok ? 1 : 2) : (ok ? 3 : 4));
		String text = reply.optString("reason", upload ? "照片上传失败" : "照片删除失败");
		if (ok) {
			text = upload ? reply.optString("picid") + "|" + reply.optString("des") + "|" + reply.optString("picurl") : reply.optString("picid");
		}
		msg.getData().putString("msg", text);
		msg.sendToTarget();
	}
}
