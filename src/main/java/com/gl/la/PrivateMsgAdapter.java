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
import com.zalrara.la.activity.msg.LaMessageDetailActivity;
import com.zalrara.la.activity.msg.LaSysMessageActivity;
import com.zalrara.la.base.fragment.LaMsgFragment;

import java.util.List;

/**
 * 消息列表：每个会话一行（头像、昵称、最新的一条和时间）。私信打开与对方的对话（请求 1001，回来时更新该行），
 * 约会助理（1003）与系统消息（1004–1007）打开 LaSysMessageActivity
 */
public class PrivateMsgAdapter extends BaseAdapter {
	private final LaMsgFragment fragment;
	private final Activity activity;
	private final List list;

	public PrivateMsgAdapter(LaMsgFragment fragment, Activity activity, List list) {
		this.fragment = fragment;
		this.activity = activity;
		this.list = list;
	}

	/** 从对话回来：第 position 行换成对方最新的资料和信 */
	public void updateItem(int position, String nickname, String picUrl, String content, String ctime) {
		if (position >= 0 && position < list.size()) {
			PrivateMsgBean bean = (PrivateMsgBean) list.get(position);
			bean.setNickname(nickname);
			bean.setPicUrl(picUrl);
			bean.setContent(content);
			bean.setCtime(ctime);
			notifyDataSetChanged();
		}
	}

	public void addItems(List items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.la_msg_list_item, parent, false);
		}
		final PrivateMsgBean bean = (PrivateMsgBean) list.get(position);
		final boolean letter = bean.getInfoType() == 1001 || bean.getInfoType() == 1002;
		ImageView head = (ImageView) convertView.findViewById(R.id.la_msg_head);
		TextView nickname = (TextView) convertView.findViewById(R.id.la_msg_nickname);
		if (letter) {
			nickname.setText(bean.getNickname());
			ImageLoader.getInstance().displayImage(bean.getPicUrl(), head,
					bean.getSex() == 2 ? LaMsgFragment.getWomanImageOptions(fragment) : LaMsgFragment.getManImageOptions(fragment));
		} else {
			nickname.setText(bean.getInfoType() == 1003 ? "约会助理" : "系统消息");
			head.setImageResource(R.drawable.la_head_default);
		}
		((TextView) convertView.findViewById(R.id.la_msg_content)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.la_msg_time)).setText(bean.getCtime());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (letter) {
					Intent intent = new Intent(activity, LaMessageDetailActivity.class).putExtra("toUid", String.valueOf(bean.getFromUid()))
							.putExtra("nickname", bean.getNickname()).putExtra("picurl", bean.getPicUrl())
							.putExtra("province", bean.getProvince()).putExtra("sex", bean.getSex()).putExtra("position", position)
							.putExtra("messageType", String.valueOf(bean.getInfoType()));
					fragment.startActivityForResult(intent, 1001);
				} else {
					activity.startActivity(new Intent(activity, LaSysMessageActivity.class).putExtra("messageType",
							String.valueOf(bean.getInfoType())));
				}
			}
		});
		return convertView;
	}
}
