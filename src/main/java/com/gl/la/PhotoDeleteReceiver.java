package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zalrara.la.activity.loading.LaMyPhotoViewPagerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除照片的回复（action_la_del_pics）：成功为消息 3，带 picid；失败为 4，带原因
 */
public class PhotoDeleteReceiver extends BroadcastReceiver {
	final LaMyPhotoViewPagerActivity activity;

	public PhotoDeleteReceiver(LaMyPhotoViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		JSONObject reply;
		try {
			reply = new JSONObject(intent.getStringExtra("msg"));
		} catch (JSONException e) {
			reply = new JSONObject();
		}
		boolean ok = "0".equals(reply.optString("result"));
		Message msg = LaMyPhotoViewPagerActivity.getBaseHandler(activity).obtainMessage(ok ? 3 : 4);
		msg.getData().putString("msg", ok ? reply.optString("picid") : reply.optString("reason", "照片删除失败"));
		msg.sendToTarget();
	}
}
