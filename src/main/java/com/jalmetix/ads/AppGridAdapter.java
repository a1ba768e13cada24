/*
 * Grid adapter that shows each AppInfo as an icon with a short name. A row is built only when no
 * recycled view is offered, and its icon and title are kept in a holder on the view's tag. Each
 * bind then shows a placeholder drawable and hands the icon to the image loader.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AppGridAdapter extends BaseAdapter {
	ResourceHelper helper;
	Activity activity;
	List items;
	private ImageLoader imageLoader;
	
	{
		helper = new ResourceHelper();
	}
	
	public AppGridAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
		imageLoader = new ImageLoader(activity);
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
		ImageListViewHolder holder;
		// A null convertView means no recycled row is available, so a new one is built from view
		// type "22" and its two widgets are cached in the holder.
		if(convertView == null) {
			holder = new ImageListViewHolder(this);
			ItemViewBuilder builder = new ItemViewBuilder(activity);
			AdConfig.getInstance().getClass();
			String viewType = "22";
			view = builder.createView(viewType);
			ImageView icon = builder.getIcon();
			holder.icon = icon;
			TextView title = builder.getName();
			holder.title = title;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ImageListViewHolder)convertView.getTag();
		}
		AppInfo item = (AppInfo)getItem(position);
		String fuid = item.getIconUrl();
		ImageView icon = holder.icon;
		// The icon's tag is set to the current item's icon URL before loading, so a recycled view
		// carries the URL of the item it now shows.
		icon.setTag(fuid);
		ResourceHelper hpr = helper;
		Activity activity = this.activity;
		AdConfig.getInstance().getClass();
		String drawName = "jzad_30_icon";
		int drawId = hpr.getDrawableId(activity, drawName);
		// Setting the placeholder first replaces whatever icon a recycled view still showed from
		// its previous item.
		icon.setImageResource(drawId);
		imageLoader.load(icon, Integer.valueOf(position));
		ImageView.ScaleType stype = ImageView.ScaleType.FIT_XY;
		icon.setScaleType(stype);
		TextView title = holder.title;
		String name = item.getAppName();
		// Names longer than four characters keep only their first four, e.g. "Weather" shows as
		// "Weat"; null or shorter names pass through unchanged.
		int maxName = 4;
		if(name != null && name.length() > maxName) {
			name = name.substring(0, maxName);
		}
		title.setText(name);
		return view;
	}
}
