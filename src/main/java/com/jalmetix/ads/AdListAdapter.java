/*
 * Backs a list view of app ads. Row views are recycled: the holder kept in each view's tag lets
 * getView build a row's child views once and only rebind data after that. The item list belongs to
 * the caller and is changed in place by clearItems and addItems.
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

public class AdListAdapter extends BaseAdapter
{
    private AppShopHelper helper;
    private Activity activity;
    /**
     * The caller's list itself, not a copy; every element must be an AppInfo, since getView casts
     * to it.
     */
    private List items;
    private ImageLoader imageLoader;

    public AdListAdapter(Activity activity, List items, ImageLoader imageLoader)
    {
    	super();
    	this.helper = new AppShopHelper();
        this.activity = activity;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    public void clearItems()
    {
        this.items.clear();
    }

    /**
     * Neither this nor clearItems notifies observers, so the list view shows the change only after
     * the caller calls notifyDataSetChanged.
     */
    public void addItems(List items)
    {
        this.items.addAll(items);
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable across changes to the list.
     */
    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup localViewGroup)
    {
        AdListViewHolder holder = null;
        View view = null;
        if (convertView == null)
        {
            holder = new AdListViewHolder(this);
            AdListItemView itemView = new AdListItemView(this.activity);
            view = itemView.bindItem("22");
            holder.icon = itemView.getAppIcon();
            holder.name = itemView.getAppName();
            holder.slogan = itemView.getSlogan();
            holder.downloadCount = itemView.getAppSize();
            holder.ratingBar = itemView.getRatingBar();
            holder.downloadBar = itemView.getDownloadBar();
            holder.score = itemView.getScore();
            view.setTag(holder);
        } 
        else 
        {
            view = convertView;
            holder = (AdListViewHolder) view.getTag();
        }
        AppInfo local = (AppInfo) getItem(position);
        String url = local.getIconUrl();
        ImageView appIcon = holder.icon;
        // The URL goes into the tag and the placeholder is set before the load starts, so a
        // recycled icon shows the placeholder rather than the previous row's picture until the
        // load for this position replaces it.
        appIcon.setTag(url);
        appIcon.setImageResource(this.helper.getDrawableId(activity,"jzad_30_icon"));
        this.imageLoader.load(appIcon, Integer.valueOf(position));
        appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.name.setText(local.getAppName());
        holder.slogan.setText(local.getSlogan());
        TextView score = holder.score;
        if (StringUtils.isPresent(local.getScoreText())) {
            score.setVisibility(View.VISIBLE);
            score.setText(local.getScoreText());
        } else {
            score.setVisibility(View.GONE);
        }

        String cnt = this.helper.formatCount(local.getDownloadCount());

        holder.downloadCount.setText("\u4e0b\u8f7d" + cnt);
        RatingBar ratingBar = holder.ratingBar;
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(0.5f);
        ratingBar.setIsIndicator(true);

        float rate = this.helper.parseRating(local.getRating());
        // A parsed rating of zero counts as missing and is shown as 3 of 5 stars; a rating such as
        // 4.5 is shown as given, in half-star steps.
        if( rate !=0.0)
    		ratingBar.setRating(rate);
    		else    ratingBar.setRating((float)3.0);

        JZADProgressBar download = holder.downloadBar;
        // A new listener is set on every bind, so a recycled bar always acts on this row's item.
        download.setOnClickListener(new DownloadBarClickListener(this.activity, download, local, "22", "5", score,null,null,null));

        return view;
    }
}
