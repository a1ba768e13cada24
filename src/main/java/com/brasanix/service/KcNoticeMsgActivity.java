package com.brasanix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.brasanix.KcBaseActivity;
import com.brasanix.view.adapter.KcNoticeMsgAdapter;
import com.brasanix.wldh.R;

/**
 * 消息中心：消息列表，消息变化(updatenoticenum)时刷新
 */
public class KcNoticeMsgActivity extends KcBaseActivity {
	private KcNoticeMsgAdapter mAdapter;

	private BroadcastReceiver updateNoticeNum = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_message_list);
		initTitleNavBar();
		mTitleTextView.setText("系统消息");
		showLeftNavaBtn();
		mAdapter = new KcNoticeMsgAdapter(mContext);
		((ListView) findViewById(R.id.message_listView)).setAdapter(mAdapter);
		registerReceiver(updateNoticeNum, new IntentFilter("com.brasanix.wldh.updatenoticenum"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateNoticeNum);
	}
}
