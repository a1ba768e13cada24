package com.gl.la;

import android.view.View;
import android.widget.AdapterView;

import com.brasanix.wldh.R;
import com.zalrara.la.activity.login.LaLabelSelectActivity;
import com.zalrara.la.activity.me.LaEditMyLabelsActivity;
import com.zalrara.la.activity.me.LaMultiSelectActivity;

import java.util.TreeSet;

/**
 * 点选标签：切换选中，更新已选集合和“确定(n)”
 */
public class LabelItemClickListener implements AdapterView.OnItemClickListener {
	final LaLabelSelectActivity activity;
	LaEditMyLabelsActivity editActivity;
	LaMultiSelectActivity multiActivity;

	public LabelItemClickListener(LaLabelSelectActivity activity) {
		this.activity = activity;
	}

	public LabelItemClickListener(LaEditMyLabelsActivity editActivity) {
		this.activity = null;
		this.editActivity = editActivity;
	}

	public LabelItemClickListener(LaMultiSelectActivity multiActivity) {
		this.activity = null;
		this.multiActivity = multiActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (multiActivity != null) {
			// 多选项 String[]{值, 文字, "1"/"0"}：选中的集合记的是值
			String[] option = (String[]) LaMultiSelectActivity.getAdapter(multiActivity).getItem(position);
			TreeSet values = LaMultiSelectActivity.getSelectedSet(multiActivity);
			option[2] = "1".equals(option[2]) ? "0" : "1";
			if ("1".equals(option[2])) {
				values.add(option[0]);
			} else {
				values.remove(option[0]);
			}
			LaMultiSelectActivity.getConfirmButton(multiActivity).setText(
					LaMultiSelectActivity.getBaseResources(multiActivity).getString(R.string.la_confirm) + "(" + values.size() + ")");
			LaMultiSelectActivity.getAdapter(multiActivity).notifyDataSetChanged();
			return;
		}
		if (editActivity != null) {
			LabelGridAdapter gridAdapter = LaEditMyLabelsActivity.getLabelAdapter(editActivity);
			TreeSet ids = LaEditMyLabelsActivity.getSelectedIds(editActivity);
			String[] cell = (String[]) gridAdapter.getItem(position);
			if ("1".equals(cell[2])) {
				cell[2] = "0";
				ids.remove(String.valueOf(position));
			} else {
				cell[2] = "1";
				ids.add(String.valueOf(position));
			}
			LaEditMyLabelsActivity.getConfirmButton(editActivity).setText(
					LaEditMyLabelsActivity.getLabelResources(editActivity).getString(R.string.la_confirm) + "(" + ids.size() + ")");
			gridAdapter.notifyDataSetChanged();
			return;
		}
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
