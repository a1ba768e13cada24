/*
 * Keeps a row's child views so AdListAdapter.getView can rebind a recycled row from its tag
 * without looking them up again.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADProgressBar;

class AdListViewHolder
{
    final AdListAdapter adapter;
    ImageView icon;
    TextView name;
    TextView slogan;
    TextView downloadCount;
    RatingBar ratingBar;
    JZADProgressBar downloadBar;
    TextView score;

    AdListViewHolder(AdListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
