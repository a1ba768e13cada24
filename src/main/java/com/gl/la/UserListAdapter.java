package com.gl.la;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.zalrara.la.activity.love.LaScreeningContentActivity;
import com.zalrara.la.activity.me.LaOthersHomePageActivity;

import java.util.List;

/**
 * 筛选结果：每行一个用户（存在 UserCache.entries），点一行打开该用户的主页
 */
public class UserListAdapter extends BaseAdapter {
	/** 从筛选结果打开他人主页 */
	private static final String REQUEST_SOURCE = "12002";
	private final LaScreeningContentActivity screening;
	private final Activity activity;

	public UserListAdapter(LaScreeningContentActivity screening, Activity activity, List users) {
		this.screening = screening;
		this.activity = activity;
		UserCache.entries.clear();
		UserCache.entries.addAll(users);
	}

	/** where 为 0 时加在最前，否则加在最后 */
	public void addData(int where, List users) {
		UserCache.entries.addAll(where == 0 ? 0 : UserCache.entries.size(), users);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return UserCache.entries.size();
	}

	@Override
	public Object getItem(int position) {
		return UserCache.entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.la_screening_list_item, parent, false);
		final UserInfo user = UserCache.entries.get(position);
		LaScreeningContentActivity.getImageLoader(screening).displayImage(user.getPicUrl(), (ImageView) row.findViewById(R.id.la_user_head),
				LaScreeningContentActivity.getImageOptions(screening));
		((TextView) row.findViewById(R.id.la_user_nickname)).setText(user.getNickname());
		((TextView) row.findViewById(R.id.la_user_info)).setText(user.getAge() + "岁  " + user.getHeight() + "cm  " + user.getProvince());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, LaOthersHomePageActivity.class);
				intent.putExtra("toUid", user.getUid() == null ? -1 : user.getUid().longValue());
				intent.putExtra("requestsource", REQUEST_SOURCE);
				intent.putExtra("lauserinfo", user); // 12002：主页显示传来的这个用户
				activity.startActivity(intent);
			}
		});
		return row;
	}
}
