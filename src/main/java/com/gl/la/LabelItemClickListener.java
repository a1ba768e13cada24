package com.gl.la;

import android.view.View;
import android.widget.AdapterView;

import com.brasanix.wldh.R;
import com.zalrara.la.activity.login.LaLabelSelectActivity;

import java.util.TreeSet;

/**
 * 点选标签：切换选中，更新已选集合和“确定(n)”
 */
public class LabelItemClickListener implements AdapterView.OnItemClickListener {
	final LaLabelSelectActivity activity;

	public LabelItemClickListener(LaLabelSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LabelAdapter adapter = LaLabelSelectActivity.getLabelAdapter(activity);
		TreeSet selected = LaLabelSelectActivity.getSelectedLabels(activity);
		String[] item = (String[]) adapter.getItem(position);
		if ("1".equals(item[2])) {
			item[2] = "0";
			selected.remove(String.valueOf(position));
		} else {
			item[2] = "1";
			selected.add(String.valueOf(position));
		}
		LaLabelSelectActivity.getConfirmButton(activity).setText(
				LaLabelSelectActivity.getActivityResources(activity).getString(R.string.la_confirm) + "(" + selected.size() + ")");
		adapter.notifyDataSetChanged();
	}
}
