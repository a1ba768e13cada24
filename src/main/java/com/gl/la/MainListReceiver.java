package com.gl.la;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.la.base.fragment.LaLoveFragment;
import com.zalrara.la.view.widgets.LaXListView;

/**
 * 首页推荐列表的回复（action_la_mainlist）：成功时交给 loadFromResponse，不足一页（12 人）时不再上拉加载；失败为消息 2
 */
public class MainListReceiver extends BroadcastReceiver {
	private static final String[] LISTS = { "reg", "rec", "vip", "login" };
	private final LaLoveFragment fragment;

	public MainListReceiver(LaLoveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ProgressDialog progress = fragment.mProgressDialog;
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		try {
			JsonObject reply = new JsonObject(intent.getStringExtra("msg"));
			if ("0".equals(reply.getString("result"))) {
				LaLoveFragment.loadFromResponse(fragment, reply);
				int users = 0;
				for (String list : LISTS) {
					JsonArray array = JsonUtils.getJsonArray(reply, list);
					users += array == null ? 0 : array.length();
				}
				if (users < 12) {
					((LaXListView) LaLoveFragment.getListView(fragment)).setPullLoadEnable(false);
				}
				return;
			}
		} catch (Exception e) {
			Logger.error("MainListReceiver", String.valueOf(e));
		}
		LaLoveFragment.stopLoadingFor(fragment, 1);
		fragment.mBaseHandler.sendEmptyMessage(2);
	}
}
