/*
 * Keeps a row's child views for AppListAdapter; search-key rows set only icon, name and slogan, so
 * the other fields stay null there.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADProgressBar;

class AppListViewHolder
{
    final AppListAdapter adapter;
    ImageView icon;
    TextView name;
    TextView slogan;
    TextView downloadCount;
    RatingBar ratingBar;
    JZADProgressBar downloadBar;
    TextView score;

    AppListViewHolder(AppListAdapter byName)
    {
        super();
        adapter = byName;
    }
}
