/*
 * Backs a list in one of two row styles, chosen once by the type given to the constructor. With no
 * type, each row shows a title, a time string, a tap-to-expand description and a read-only
 * five-star rating. With a type, getTypedView builds either key rows (for "searchDFKeys" and
 * "sortDFKeys") with an optional icon and slogan, or app rows with an icon, score, download count,
 * rating and a download bar whose click listener depends on the type. Both styles keep a holder in
 * the row's tag, so recycled rows skip the view lookups.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADProgressBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List adapter for app entries showing title, size, an expandable description and a five-star
 * rating (the comments). With a row type, 列表适配器 of the search page: keys, categories and apps.
 */
public class AppListAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * The caller's list itself is kept, so clear, clearItems, addItems and addItemToFront change
	 * that same list. Both getView paths cast its elements to AppInfo.
	 */
	private List items;
	/**
	 * Used only by the untyped rows; helper below serves the typed rows.
	 */
	private AppShopHelper resources = new AppShopHelper();
    private AppShopHelper helper = new AppShopHelper();
    /**
     * Null selects the untyped rows. Only the four-argument constructor sets it, together with
     * imageLoader, which only the typed rows use.
     */
    private String type;
    private ImageLoader imageLoader;

	public AppListAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

    public AppListAdapter(Activity activity, List items, String position, ImageLoader imageLoader) {
        this.activity = activity;
        this.items = items;
        // The argument named position is stored as the row type, not as an index.
        this.type = position;
        this.imageLoader = imageLoader;
    }

    public void clearItems() {
        this.items.clear();
    }

	public void clear() {
		items.clear();
	}

	/**
	 * Rebuilds the list as the new item followed by the old entries, then writes it back into the
	 * same list object, so every holder of that reference sees the change: [a, b] plus c becomes
	 * [c, a, b]. Each old entry is cast to AppInfo, so a foreign element throws
	 * ClassCastException.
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
		if (type != null) {
			return getTypedView(position, convertView, parent);
		}
		ListViewHolder holder = null;
		View row = convertView;
		// A new row gets its views cached in a ListViewHolder, while a recycled row reuses the
		// holder from its tag. Because of that, the binding below must reset every field it shows.
		if (row == null) {
			holder = new ListViewHolder(this);
			CommentItemView view = new CommentItemView(this.activity);
			row = view.createView();

			holder.titleView = view.getAppName();
			holder.sizeView = view.getCommentTime();
			holder.descView = view.getContent();
			holder.ratingBar = view.getRatingBar();
			row.setTag(holder);
		} else {
			holder = (ListViewHolder) row.getTag();
		}

		AppInfo item = (AppInfo) getItem(position);

		holder.titleView.setText(item.getTitle());
		holder.sizeView.setText(item.getCommentTime());
		TextView descView = holder.descView;
		descView.setText(item.getDescription());
		// A fresh listener is attached on every bind, replacing the one left from the row's
		// earlier position.
		descView.setOnClickListener(new ExpandTextClickListener(this));
		RatingBar bar = holder.ratingBar;
		// The bar is set up as a read-only indicator with half-star steps on each bind, so a
		// parsed rating such as 3.5 can show.
		bar.setNumStars(5);
		bar.setStepSize(0.5F);
		bar.setIsIndicator(true);

		String ratingText = item.getRatingText();
		float ratingVal = resources.parseRating(ratingText);
		bar.setRating(ratingVal);
		return row;
	}

    private View getTypedView(final int position, View convertView, ViewGroup parent) {
        AppListViewHolder holder = null;
        View item = null;
        if (convertView == null) {
            holder = new AppListViewHolder(this);
            // Key rows and app rows come from different builders and fill different holder fields.
            // Key rows leave downloadCount, ratingBar, downloadBar and score unset, so only the
            // app branch below may touch them.
            if(type.equals("searchDFKeys")||type.equals("sortDFKeys")){
                SearchKeyItemViewBuilder builder = new SearchKeyItemViewBuilder(this.activity);
                item = builder.createView(this.type);
                holder.icon = builder.getIcon();
                holder.name = builder.getName();
                holder.slogan = builder.getSlogan();
            }else{
            	AdListItemView itemView = new AdListItemView(this.activity);
            	item = itemView.bindItem(this.type);
                holder.icon = itemView.getAppIcon();
                holder.name = itemView.getAppName();
                holder.slogan = itemView.getSlogan();
                holder.downloadCount = itemView.getAppSize();
                holder.ratingBar = itemView.getRatingBar();
                holder.downloadBar = itemView.getDownloadBar();
                holder.score = itemView.getScore();
            }
            item.setTag(holder);
        } else {
            item = convertView;
            holder = (AppListViewHolder) item.getTag();
        }

        final AppInfo local = (AppInfo) getItem(position);
        if(type.equals("searchDFKeys") || type.equals("sortDFKeys")){
            holder.name.setText(local.getKey());
            // Only search keys without an icon URL get a 1-based rank prefix: position 0 with key
            // "abc" shows "1. abc".
            if (type.equals("searchDFKeys")) {
                if (StringUtils.isPresent(local.getIconUrl())){
                    holder.name.setText(local.getKey());
                }else{
                    holder.name.setText((1 + position) + ". " + local.getKey());
                }
            }
            TextView slogan = holder.slogan;
            // Slogan and icon are set to GONE when empty, so a recycled row does not keep the
            // previous entry's text or image visible.
            if (StringUtils.isPresent(local.getSlogan())) {
                slogan.setVisibility(View.VISIBLE);
                slogan.setText(local.getSlogan());
            } else {
                slogan.setVisibility(View.GONE);
            }
            String url = local.getIconUrl();
            ImageView appIcon = holder.icon;
            if (StringUtils.isPresent(url)) {
                appIcon.setVisibility(View.VISIBLE);
                appIcon.setTag(url);
                appIcon.setImageResource(this.helper.getDrawableId(this.activity, "jzad_30_icon"));
                this.imageLoader.load(appIcon, Integer.valueOf(position));
                appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            }else{
                appIcon.setVisibility(View.GONE);
            }
        }else{
            String url = local.getIconUrl();
            ImageView appIcon = holder.icon;
            appIcon.setTag(url);
            appIcon.setImageResource(this.helper.getDrawableId(this.activity, "jzad_30_icon"));
            this.imageLoader.load(appIcon, Integer.valueOf(position));
            appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.name.setText(local.getAppName());
            TextView score = holder.score;
            if (StringUtils.isPresent(local.getScoreText())) {
                score.setVisibility(View.VISIBLE);
                score.setText(local.getScoreText());
            } else {
                score.setVisibility(View.GONE);
            }
            holder.slogan.setText(local.getSlogan());
            String cnt = this.helper.formatCount(local.getDownloadCount());
            // The formatted count follows a fixed prefix in the same text view.
            holder.downloadCount.setText("\u4e0b\u8f7d" + cnt);
            RatingBar ratingBar = holder.ratingBar;
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(0.5f);
            ratingBar.setIsIndicator(true);

            float rate = this.helper.parseRating(local.getRating());
            // A rating that parses to 0 shows three stars instead of none.
            if(rate!=0.0)ratingBar.setRating(rate);
            else ratingBar.setRating((float)3.0);

            JZADProgressBar download = holder.downloadBar;


            DownloadBarClickListener listener = null;
            // Only types "29" and "24" get a download listener, each with its own code pair. For
            // any other type, listener stays null and the bar is left with no click listener.
            if(type.equals("29")){
                listener = new DownloadBarClickListener(this.activity, download, local, "29", "10", score,null,null,null);
            }else if(type.equals("24")){
                listener = new DownloadBarClickListener(this.activity, download, local, "24", "13", score,null,null,null);
            }
            final JZADProgressBar progressBar = download;
            progressBar.setOnClickListener(listener);
        }
        return item;
    }
}
