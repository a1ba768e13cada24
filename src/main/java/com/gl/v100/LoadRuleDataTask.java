package com.gl.v100;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorlevel.http.HttpRequest;
import com.gl.la.MessageService;
import com.gl.la.AppConfig;
import com.zalrara.base.activity.me.KcMakeMoneyActivity;
import com.zalrara.base.item.KcMakeMoneyAppItem;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从服务器（/config/makemoney）取赚钱的应用列表：成功时 setDataList 并发 5（显示列表），失败发 2（提示），最后发 189（关闭进度框）。
 */
public class LoadRuleDataTask implements Runnable {
	private final KcMakeMoneyActivity activity;

	public LoadRuleDataTask(KcMakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Handler handler = KcMakeMoneyActivity.getBaseHandler(activity);
		JSONObject reply = HttpRequest.post(HttpRequest.SERVER_URL + "/config/makemoney", new Hashtable<String, String>());
		if (reply != null && "0".equals(reply.optString("result"))) {
			ArrayList<KcMakeMoneyAppItem> list = new ArrayList<KcMakeMoneyAppItem>();
			JSONArray apps = reply.optJSONArray("app_list");
			for (int i = 0; apps != null && i < apps.length(); i++) {
				list.add(MessageService.makeMoneyApp(apps.optJSONObject(i)));
			}
			KcMakeMoneyActivity.setDataList(activity, list);
			handler.sendEmptyMessage(5);
		} else {
			Message msg = handler.obtainMessage(2);
			Bundle data = new Bundle();
			data.putString("msgString", reply == null ? AppConfig.NO_NETWORK_MSG : reply.optString("reason"));
			msg.setData(data);
			handler.sendMessage(msg);
		}
		handler.sendEmptyMessage(189);
	}
}
