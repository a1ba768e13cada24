/*
 * Backs a list of AppInfo rows showing a title, a size, a description that expands when clicked,
 * and a read-only rating. The caller's list is held directly, so clear, addItemToFront and
 * addItems change it in place, and none of them calls notifyDataSetChanged. getView builds each
 * row once through CommentItemView, keeps its views in a ListViewHolder tag, and after that only
 * rebinds data.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
	private Activity activity;
	private List items;
	private AppShopHelper resources = new AppShopHelper();

	public AppListAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	public void clear() {
		items.clear();
	}

	/**
	 * Rebuilds the list with the new item first, so adding A to [B, C] gives [A, B, C].
	 */
	public void addItemToFront(AppInfo item) {
		List list = new ArrayList();
		list.add(item);
		for (Iterator ite = items.iterator(); ite.hasNext();) {
			list.add((AppInfo) ite.next());
		}
		items.clear();
		items.addAll(list);
	}

	public void addItems(List items) {
		this.items.addAll(items);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder holder = null;
		View row = convertView;
		// A new row is built only when convertView is missing; a recycled row brings its holder
		// along in its tag.
		if (row == null) {
			holder = new ListViewHolder(this);
			CommentItemView view = new CommentItemView(this.activity);
			row = view.createView();

			holder.titleView = view.getTitleView();
			holder.sizeView = view.getSizeView();
			holder.descView = view.getDescView();
			holder.ratingBar = view.getRatingBar();
			row.setTag(holder);
		} else {
			holder = (ListViewHolder) row.getTag();
		}

		AppInfo item = (AppInfo) getItem(position);

		holder.titleView.setText(item.getTitle());
		holder.sizeView.setText(item.getSize());
		TextView descView = holder.descView;
		descView.setText(item.getDescription());
		descView.setOnClickListener(new ExpandTextClickListener(this));
		RatingBar bar = holder.ratingBar;
		bar.setNumStars(5);
		bar.setStepSize(0.5F);
		bar.setIsIndicator(true);

		String ratingText = item.getRatingText();
		// AppShopHelper turns the rating text into a float, which is shown on a five-star bar with
		// half-star steps.
		float ratingVal = resources.parseRating(ratingText);
		bar.setRating(ratingVal);
		return row;
	}
}
