package com.zalrara.la.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.ChatMessage;
import com.gl.la.JsonArray;
import com.gl.la.JsonObject;
import com.gl.la.JsonUtils;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.base.callback.LaCallScreenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话聊天的通话记录（电话聊天页的右按钮）：服务器上的记录，最新的在前；点一条再次向对方发起电话聊天
 */
public class LaCalllogActivity extends LaBaseActivity {
	private final List<JsonObject> calls = new ArrayList<JsonObject>();
	private TextView emptyText;
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return calls.size();
		}

		@Override
		public Object getItem(int position) {
			return calls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.la_chat_list_item, parent, false);
			JsonObject call = calls.get(position);
			imageLoader.displayImage(JsonUtils.getString(call, "picurl"), (ImageView) row.findViewById(R.id.la_chat_item_head));
			((TextView) row.findViewById(R.id.la_chat_item_name)).setText(JsonUtils.getString(call, "nickname"));
			((TextView) row.findViewById(R.id.la_chat_item_msg)).setText(JsonUtils.getString(call, "ctime"));
			return row;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_calllog);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.la_back);
		mTitleTextView.setText(R.string.la_calllog);
		emptyText = (TextView) findViewById(R.id.empty_tv);
		ListView list = (ListView) findViewById(R.id.la_calllog_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JsonObject call = calls.get(position);
				Intent intent = new Intent(mContext, LaCallScreenActivity.class);
				intent.putExtra("call_flag", 1);
				intent.putExtra("calllog", new ChatMessage(JsonUtils.getString(call, "nickname"), JsonUtils.getString(call, "uid")));
				startActivity(intent);
			}
		});
		initBroadcastReceiver("action_la_call_list");
		MessageService.getInstance().requestCallList(mContext, "action_la_call_list");
	}

	@Override
	public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		try {
			JsonObject reply = new JsonObject(intent.getStringExtra("msg"));
			JsonArray data = JsonUtils.getJsonArray(reply, "data");
			for (int i = 0; "0".equals(reply.getString("result")) && data != null && i < data.length(); i++) {
				calls.add(data.getJsonObject(i));
			}
		} catch (Exception e) {
			Logger.error("LaCalllogActivity", String.valueOf(e));
		}
		adapter.notifyDataSetChanged();
		emptyText.setVisibility(calls.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
