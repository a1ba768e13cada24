/*
 * Adapts a list of AppInfo items to list rows whose layout depends on the type string given at
 * construction. The types "searchDFKeys" and "sortDFKeys" use SearchKeyItemViewBuilder rows that
 * show a title, a slogan and an optional icon. Every other type uses AdListItemView rows with a
 * name, score, download count, rating and download bar. Rows are recycled through an
 * AppListViewHolder kept as the view's tag, and icons come from the shared ImageLoader.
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

import java.util.List;

/**
 * 列表适配器
 */
public class AppListAdapter extends BaseAdapter {
    private AppShopHelper helper = new AppShopHelper();
    private Activity activity;
    private List items;
    /**
     * Row kind, set from the constructor's position argument. It picks both the row layout and how
     * the row is filled, and it must not be null because getView calls equals on it.
     */
    private String type;
    private ImageLoader imageLoader;

    public AppListAdapter(Activity activity, List items, String position, ImageLoader imageLoader) {
        this.activity = activity;
        this.items = items;
        this.type = position;
        this.imageLoader = imageLoader;
    }

    public void clearItems() {
        this.items.clear();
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        AppListViewHolder holder = null;
        View item = null;
        if (convertView == null) {
            holder = new AppListViewHolder(this);
            // Search-key rows fill only the icon, name and slogan in the holder, so the other
            // holder fields stay null. The same type test below keeps these rows out of the branch
            // that uses those fields.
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
            holder.name.setText(local.getTitle());
            // In "searchDFKeys" rows without an icon URL, the title is numbered from 1, so
            // position 0 shows "1. " before the title. Rows with an icon show the bare title.
            if (type.equals("searchDFKeys")) {
                if (StringUtils.isPresent(local.getIconUrl())){
                    holder.name.setText(local.getTitle());
                }else{
                    holder.name.setText((1 + position) + ". " + local.getTitle());
                }
            }
            TextView slogan = holder.slogan;
            if (StringUtils.isPresent(local.getSlogan())) {
                slogan.setVisibility(View.VISIBLE);
                slogan.setText(local.getSlogan());
            } else {
                slogan.setVisibility(View.GONE);
            }
            String url = local.getIconUrl();
            ImageView appIcon = holder.icon;
            // The icon is hidden when there is no URL. Otherwise it is tagged with the URL and
            // reset to the placeholder before loading, so a recycled row does not keep the last
            // icon.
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
            holder.name.setText(local.getName());
            TextView score = holder.score;
            if (StringUtils.isPresent(local.getScoreText())) {
                score.setVisibility(View.VISIBLE);
                score.setText(local.getScoreText());
            } else {
                score.setVisibility(View.GONE);
            }
            holder.slogan.setText(local.getSlogan());
            String cnt = this.helper.formatCount(local.getDownloadCount());
            holder.downloadCount.setText("\u4e0b\u8f7d" + cnt);
            RatingBar ratingBar = holder.ratingBar;
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(0.5f);
            ratingBar.setIsIndicator(true);

            // A parsed rating of 0 falls back to 3 stars; any other value is shown in half-star
            // steps.
            float rate = this.helper.parseRating(local.getRating());
            if(rate!=0.0)ratingBar.setRating(rate);
            else ratingBar.setRating((float)3.0);

            JZADProgressBar download = holder.downloadBar;


            // Only types "29" and "24" get a listener, each with its own pair of codes. For any
            // other type the listener stays null, and setOnClickListener then clears any click
            // handler a recycled row had.
            DownloadClickListener2 listener = null;
            if(type.equals("29")){
                listener = new DownloadClickListener2(this.activity, download, local, "29", "10", score,null,null,null);
            }else if(type.equals("24")){
                listener = new DownloadClickListener2(this.activity, download, local, "24", "13", score,null,null,null);
            }
            final JZADProgressBar progressBar = download;
            progressBar.setOnClickListener(listener);
        }
        return item;
    }
}
