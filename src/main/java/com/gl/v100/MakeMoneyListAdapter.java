package com.gl.v100;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.zalrara.base.activity.me.KcMakeMoneyActivity;
import com.zalrara.base.item.KcMakeMoneyAppItem;

import java.util.ArrayList;

/**
 * 赚钱列表：图标、标题、说明；点一行：in 打开页面代码，wap 打开网页，其余发 3（"apkUrl"）下载 APK。
 */
public class MakeMoneyListAdapter extends BaseAdapter {
	private final KcMakeMoneyActivity activity;
	private ArrayList<KcMakeMoneyAppItem> data = new ArrayList<KcMakeMoneyAppItem>();
	public ImageLoader2 loader;

	public MakeMoneyListAdapter(KcMakeMoneyActivity activity) {
		this.activity = activity;
		loader = new ImageLoader2(activity);
	}

	@SuppressWarnings("unchecked")
	public void setData(ArrayList list) {
		data = list == null ? new ArrayList<KcMakeMoneyAppItem>() : list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.kc_makemoney_app_item, parent, false);
		}
		final KcMakeMoneyAppItem item = data.get(position);
		((TextView) convertView.findViewById(R.id.makemoney_app_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.makemoney_app_des)).setText(item.getDes());
		if (item.getImgurl().length() > 0) {
			loader.display(item.getImgurl(), (ImageView) convertView.findViewById(R.id.makemoney_app_icon));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ("in".equals(item.getApp_type())) {
					CallAdLauncher.openInnerPage(item.getTarget(), activity, 0, null);
				} else if ("wap".equals(item.getApp_type())) {
					CallAdLauncher.openWapPage(item.getTarget(), item.getTitle(), activity);
				} else {
					Message msg = KcMakeMoneyActivity.getBaseHandler(activity).obtainMessage(3);
					Bundle bundle = new Bundle();
					bundle.putString("apkUrl", item.getDown_url());
					msg.setData(bundle);
					msg.sendToTarget();
				}
			}
		});
		return convertView;
	}
}
