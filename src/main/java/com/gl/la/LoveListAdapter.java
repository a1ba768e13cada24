package com.gl.la;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrara.la.activity.me.LaOthersHomePageActivity;
import com.zalrara.la.base.fragment.LaLoveFragment;

import java.util.List;

/**
 * 首页推荐列表：每行三个头像（UserInfo[3]，存在 LoveItemCache.items），点头像打开该用户的主页
 */
public class LoveListAdapter extends BaseAdapter {
	private static final int[] HEADS = { R.id.la_love_head_1, R.id.la_love_head_2, R.id.la_love_head_3 };
	private static final int[] AGES = { R.id.la_love_age_1, R.id.la_love_age_2, R.id.la_love_age_3 };
	/** 从首页打开他人主页 */
	private static final String REQUEST_SOURCE = "12001";
	private final LaLoveFragment fragment;
	private final Activity activity;

	public LoveListAdapter(LaLoveFragment fragment, Activity activity, List rows) {
		this.fragment = fragment;
		this.activity = activity;
		LoveItemCache.items.clear();
		LoveItemCache.items.addAll(rows);
	}

	/** where 为 0 时加在最前，否则加在最后 */
	public void addData(int where, List rows) {
		LoveItemCache.items.addAll(where == 0 ? 0 : LoveItemCache.items.size(), rows);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return LoveItemCache.items.size();
	}

	@Override
	public Object getItem(int position) {
		return LoveItemCache.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.la_love_list_item, parent, false);
		UserInfo[] users = LoveItemCache.items.get(position);
		FrameLayout.LayoutParams size = fragment.itemLayoutParams;
		for (int i = 0; i < HEADS.length; i++) {
			final UserInfo user = users[i];
			ImageView head = (ImageView) row.findViewById(HEADS[i]);
			if (size != null && size.width > 0) {
				head.setLayoutParams(new FrameLayout.LayoutParams(size.width, size.height));
			}
			ImageLoader.getInstance().displayImage(user.getPicUrl(), head, LaLoveFragment.getRectOptions(fragment));
			((TextView) row.findViewById(AGES[i])).setText(user.getAge() + "岁");
			head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, LaOthersHomePageActivity.class);
					intent.putExtra("toUid", user.getUid() == null ? -1 : user.getUid().longValue());
					intent.putExtra("requestsource", REQUEST_SOURCE);
					activity.startActivity(intent);
				}
			});
		}
		return row;
	}
}
