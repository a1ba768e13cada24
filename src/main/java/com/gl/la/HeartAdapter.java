package com.gl.la;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.zalrara.la.base.fragment.LaHeartFragment;

import java.util.List;

/**
 * 对我心动的人：每行一个（头像、昵称、年龄身高省份），点一行打开该用户的主页。行即心动页的 heartList，新的一页已加在其中
 */
public class HeartAdapter extends BaseAdapter {
	private final LaHeartFragment fragment;
	private final Activity activity;
	private final List<UserInfo> users;

	public HeartAdapter(LaHeartFragment fragment, Activity activity, List<UserInfo> users) {
		this.fragment = fragment;
		this.activity = activity;
		this.users = users;
	}

	/** 新的一页 page 已加到行里：重新显示 */
	public void appendData(int where, List<UserInfo> page) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.la_heart_list_item, parent, false);
		UserInfo user = users.get(position);
		fragment.imageLoader.displayImage(user.getPicUrl(), (ImageView) row.findViewById(R.id.la_heart_item_head),
				LaHeartFragment.getIconOptions(fragment), new ImageLoadListener());
		((TextView) row.findViewById(R.id.la_heart_item_name)).setText(user.getNickname());
		((TextView) row.findViewById(R.id.la_heart_item_msg)).setText(user.getAge() + "岁   " + user.getHeight() + "cm   " + user.getProvince());
		row.setOnClickListener(new HeadClick(fragment, user));
		return row;
	}
}
