/*
 * Row tag for AppListAdapter that caches the title, size, description and rating views built by
 * CommentItemView.
 */
package com.jalmetix.ads;

import android.widget.RatingBar;
import android.widget.TextView;

class ListViewHolder {
	final AppListAdapter owner;
	TextView titleView;
	TextView sizeView;
	TextView descView;
	RatingBar ratingBar;

	ListViewHolder(AppListAdapter owner) {
		this.owner = owner;
	}
}
