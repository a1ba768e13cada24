/*
 * Grid adapter for items whose icons are local drawable resources. Rows come from view type "25"
 * and cache their icon and title in a holder on the view tag. Each bind sets the item's resource
 * id and a name cut to four characters, without any image loader.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class IconGridAdapter extends BaseAdapter {
	ResourceHelper helper;
	Activity activity;
	private List items;
	
	{
		helper = new ResourceHelper();
	}
	
	public IconGridAdapter(Activity activity, List items, GridView gridView) {
		this.activity = activity;
		this.items = items;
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
		View view;
		IconGridHolder holder;
		if(convertView == null) {
			holder = new IconGridHolder(this);
			ItemViewBuilder builder = new ItemViewBuilder(activity);
			AdConfig.getInstance().getClass();
			view = builder.createView("25");
			ImageView icon = builder.getIcon();
			holder.icon = icon;
			TextView title = builder.getName();
			holder.title = title;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (IconGridHolder)convertView.getTag();
		}
		AppInfo item = (AppInfo)getItem(position);
		ImageView icon = holder.icon;
		// The item must carry a valid drawable id, because it is passed straight to
		// setImageResource.
		int drawId = item.getIconResId();
		icon.setImageResource(drawId);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		TextView title = holder.title;
		String name = item.getName();
		// For example, a six-character name keeps its first four characters; a null name is passed
		// through, and the title shows empty.
		int maxCount = 4;
		if(name != null && name.length() > maxCount) {
			name = name.substring(0, maxCount);
		}
		title.setText(name);
		return view;
	}
}
