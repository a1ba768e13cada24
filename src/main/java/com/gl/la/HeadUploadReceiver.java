package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.la.activity.me.LaHeadEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换头像上传的回复（action_la_add_head）：关掉等待框、可再上传；成功为消息 1，否则为 2
 */
public class HeadUploadReceiver extends BroadcastReceiver {
	final LaHeadEditActivity activity;

	public HeadUploadReceiver(LaHeadEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LaHeadEditActivity.hideLoading(activity);
		LaHeadEditActivity.setUploading(activity, false);
		String result;
		try {
			result = new JSONObject(intent.getStringExtra("msg")).optString("result");
		} catch (JSONException e) {
			result = "-1";
		}
		LaHeadEditActivity.getBaseHandler(activity).sendEmptyMessage("0".equals(result) ? 1 : 2);
	}
}
