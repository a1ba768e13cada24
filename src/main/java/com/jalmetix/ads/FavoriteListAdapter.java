/*
 * List adapter for saved favorite apps. Each row shows the app's icon, name and formatted size,
 * plus an optional download count and an optional read-only star rating. Each row also gets a
 * download bar and a delete button, wired to per-row listeners. The caller supplies the image
 * loader, and favorites are read from a DataRepository created here. clearItems, loadFavorites and
 * addItems let the caller replace the shown list with the repository's contents.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

import java.util.List;

public class FavoriteListAdapter extends BaseAdapter {
	ResourceHelper helper;
	Activity activity;
	List items;
	DataRepository favorites;
	private ImageLoader imageLoader;
	
	{
		helper = new ResourceHelper();
	}
	
	public FavoriteListAdapter(Activity activity, List items, ImageLoader imageLoader) {
		this.activity = activity;
		this.items = items;
		favorites = new DataRepository(activity);
		this.imageLoader = imageLoader;
	}
	
	/**
	 * Builds and shows a confirmation dialog with prompt1 as the title. The message is prompt2
	 * followed by the quoted app name and a question mark, e.g. prompt2 "Delete " and name "Maps"
	 * give Delete "Maps"?.
	 */
	final void showDeleteConfirm(Activity activity, String title, AppInfo item, String prompt1, String prompt2) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(prompt1);
		String part2 = item.getAppName();
		StringBuilder local1 = new StringBuilder(prompt2);
		String qt = "\"";
		StringBuilder local2 = local1.append(qt).append(part2);
		StringBuilder local3 = local2.append(qt);
		String qm = "?";
		local3.append(qm);
		String rem = local3.toString();
		dialog.setMessage(rem);
		AdConfig.getInstance().getClass();
		String yes = "是";
		// The "是" button gets the listener that receives the item and activity; the "否" button
		// gets FavoriteCancelListener, which holds only this adapter.
		dialog.setNeutralButton(yes, new FavoriteConfirmListener(this, item, activity));
		AdConfig.getInstance().getClass();
		String no = "否";
		dialog.setPositiveButton(no, new FavoriteCancelListener(this));
		AlertDialog dg = dialog.create();
		dg.show();
	}
	
	/**
	 * Clears the list passed to the constructor in place, so the caller's list object is emptied
	 * too.
	 */
	public void clearItems() {
		items.clear();
	}
	
	/**
	 * Appends to that same list; notifyDataSetChanged must follow for the view to show the change.
	 */
	public void addItems(List elems) {
		items.addAll(elems);
	}
	
	/**
	 * Returns the repository's cached ads without changing what the adapter shows.
	 */
	public List loadFavorites() {
		return favorites.loadCachedAds();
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
		FavoriteViewHolder holder;
		// New rows come from view type "27", and all seven widgets that the bind step uses are
		// cached in the holder so recycled rows skip the lookups.
		if(convertView == null) {
			holder = new FavoriteViewHolder(this);
			Activity activity = this.activity;
			AdListItemView builder = new AdListItemView(activity);
			AdConfig.getInstance().getClass();
			String viewType = "27";
			view = builder.bindItem(viewType);
			ImageView icon = builder.getAppIcon();
			holder.icon = icon;
			TextView title = builder.getAppName();
			holder.title = title;
			TextView sizeText = builder.getSlogan();
			holder.sizeText = sizeText;
			TextView downloadText = builder.getAppSize();
			holder.downloadText = downloadText;
			RatingBar ratingBar = builder.getRatingBar();
			holder.ratingBar = ratingBar;
			JZADProgressBar progressBar = builder.getDownloadBar();
			holder.progressBar = progressBar;
			JZADButton button = builder.getCancelButton();
			holder.button = button;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FavoriteViewHolder)convertView.getTag();
		}
		AppInfo item = (AppInfo)getItem(position);
		String fuid = item.getIconUrl();
		ImageView icon = holder.icon;
		// As in the other adapters, the icon's tag is set to the item's icon URL and the
		// placeholder is shown before the loader runs.
		icon.setTag(fuid);
		ResourceHelper rh = this.helper;
		Activity activity = this.activity;
		AdConfig.getInstance().getClass();
		String drawName = "jzad_30_icon";
		int drawId = rh.getDrawableId(activity, drawName);
		icon.setImageResource(drawId);
		ImageLoader local1 = this.imageLoader;
		local1.load(icon, Integer.valueOf(position));
		ImageView.ScaleType cropCenter = ImageView.ScaleType.FIT_XY;
		icon.setScaleType(cropCenter);
		TextView title = holder.title;
		String filename = item.getAppName();
		title.setText(filename);
		TextView sizeText = holder.sizeText;
		String sizeStr = rh.formatFileSize(item.getSize());
		sizeText.setText(sizeStr);
		TextView downloadText = holder.downloadText;
		String downoldsStr = item.getDownloadCount();
		// The download count line appears only when the count string is present, as "下载" followed
		// by the helper-formatted count; otherwise the view is GONE and takes no space.
		boolean valid = StringUtils.isPresent(downoldsStr);
		if(valid == true) {
			String part2 = rh.formatCount(downoldsStr);
			AdConfig.getInstance().getClass();
			String dwt = "下载";
			String result = dwt + part2;
			downloadText.setText(result);
			downloadText.setVisibility(View.VISIBLE);
		} else {
			int hide = View.GONE;
			downloadText.setVisibility(hide);
		}
		RatingBar ratingBar = holder.ratingBar;
		// The bar is configured on every bind: five stars, half-star steps, and indicator mode so
		// the user cannot change it.
		int stars = 5;
		ratingBar.setNumStars(stars);
		float step = 0.5f;
		ratingBar.setStepSize(step);
		boolean readonly = true;
		ratingBar.setIsIndicator(readonly);
		String rating = item.getRating();
		boolean hasScore = StringUtils.isPresent(rating);
		if(hasScore == true) {
			// A parsed score of zero is shown as three stars, while any nonzero score is shown as
			// parsed; a missing rating hides the bar entirely.
			float score = rh.parseRating(rating);
			float zero = 0.0f;
			boolean equal = score != zero;
			if(equal == true) {
				ratingBar.setRating(score);
			} else {
				float estimate = 3.0f;
				ratingBar.setRating(estimate);
			}
			ratingBar.setVisibility(View.VISIBLE);
		} else {
			int hide = View.GONE;
			ratingBar.setVisibility(hide);
		}
		JZADProgressBar progressBar = holder.progressBar;
		JZADProgressBar bar = progressBar;
		AdConfig.getInstance().getClass();
		String group = "27";
		AdConfig.getInstance().getClass();
		String list = "12";
		// New listeners are attached on every bind so that a recycled row's bar and button act on
		// the item now shown. The bar listener gets the fixed codes "27" and "12" and null for its
		// last four arguments.
		DownloadBarClickListener listener = new DownloadBarClickListener(activity, bar, item, group, list, null, null, null, null);
		progressBar.setOnClickListener(listener);
		JZADButton button = holder.button;
		FavoriteDeleteListener delListener = new FavoriteDeleteListener(this, item);
		button.setOnClickListener(delListener);
		return view;
	}
}
