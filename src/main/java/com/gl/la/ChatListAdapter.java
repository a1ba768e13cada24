package com.gl.la;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrara.la.base.callback.LaCallScreenActivity;
import com.zalrara.la.base.fragment.LaChatFragment;

import java.util.List;

/**
 * 电话聊天列表：开通了电话聊天的用户（存在 ChatCache.cache），点一行向对方发起电话聊天
 */
public class ChatListAdapter extends BaseAdapter {
	private final LaChatFragment fragment;
	private final Activity activity;

	public ChatListAdapter(LaChatFragment fragment, Activity activity, List<UserInfo> users) {
		this.fragment = fragment;
		this.activity = activity;
		ChatCache.cache.clear();
		ChatCache.cache.addAll(users);
	}

	/** where 为 0 时加在最前，否则加在最后 */
	public void addItems(int where, List<UserInfo> users) {
		ChatCache.cache.addAll(where == 0 ? 0 : ChatCache.cache.size(), users);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ChatCache.cache.size();
	}

	@Override
	public Object getItem(int position) {
		return ChatCache.cache.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.la_chat_list_item, parent, false);
		final UserInfo user = ChatCache.cache.get(position);
		ImageLoader.getInstance().displayImage(user.getPicUrl(), (ImageView) row.findViewById(R.id.la_chat_item_head),
				LaChatFragment.getDisplayOptions(fragment));
		((TextView) row.findViewById(R.id.la_chat_item_name)).setText(user.getNickname());
		((TextView) row.findViewById(R.id.la_chat_item_msg)).setText(user.getAge() + "岁   " + user.getHeight() + "cm   " + user.getProvince());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, LaCallScreenActivity.class);
				intent.putExtra("call_flag", 1);
				intent.putExtra("calllog", new ChatMessage(user.getNickname(), String.valueOf(user.getUid())));
				activity.startActivity(intent);
			}
		});
		return row;
	}
}
