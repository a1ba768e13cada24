package com.gl.la;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 富媒体消息：每条一张卡片（生效时间，各图文项的标题、图片和摘要），旧的在前
 */
public class BroadcastMsgAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList list;
	private final ImageLoadListener imageLoadListener;

	public BroadcastMsgAdapter(Activity activity, ArrayList list, Handler handler, ImageLoadListener imageLoadListener) {
		this.activity = activity;
		this.list = list;
		this.imageLoadListener = imageLoadListener;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.la_broadcast_msg_item, parent, false);
		}
		List entry = (List) list.get(position);
		((TextView) convertView.findViewById(R.id.la_broadcast_time)).setText(((BroadcastMsgBean) entry.get(0)).getEffectTime());
		LinearLayout items = (LinearLayout) convertView.findViewById(R.id.la_broadcast_items);
		items.removeAllViews();
		for (Object o : (List) entry.get(1)) {
			BroadcastItemBean item = (BroadcastItemBean) o;
			TextView title = new TextView(activity);
			title.setText(item.getTitle());
			title.setTypeface(Typeface.DEFAULT_BOLD);
			items.addView(title);
			if (!TextUtils.isEmpty(item.getImg())) {
				ImageView image = new ImageView(activity);
				image.setAdjustViewBounds(true);
				items.addView(image);
				ImageLoader.getInstance().displayImage(item.getImg(), image, imageLoadListener);
			}
			TextView summary = new TextView(activity);
			summary.setText(item.getSummary());
			items.addView(summary);
		}
		return convertView;
	}
}
