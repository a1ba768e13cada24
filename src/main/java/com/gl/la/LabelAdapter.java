package com.gl.la;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasanix.wldh.R;

import java.util.List;

/**
 * 标签格子：每项 String[]{id, 文字, "1" 选中 / "0" 未选中}
 */
public class LabelAdapter extends BaseAdapter {
	final Activity activity;
	final Context context;
	private List data;

	public LabelAdapter(Activity activity, Context context, List data) {
		this.activity = activity;
		this.context = context;
		this.data = data;
	}

	public void setData(List data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.la_select_label_item, parent, false);
		}
		String[] item = (String[]) data.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.la_tv_label);
		text.setText(item[1]);
		boolean selected = "1".equals(item[2]);
		text.setBackgroundResource(selected ? R.color.la_sex_selected : R.color.la_white);
		text.setTextColor(context.getResources().getColor(selected ? R.color.la_white : R.color.la_black));
		return convertView;
	}
}
