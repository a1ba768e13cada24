/*
 * Caches the child views of one favorite row so FavoriteListAdapter.getView can rebind them
 * without rebuilding; the adapter fills every field when it creates a row.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

class FavoriteViewHolder {
	ImageView icon;
	TextView title;
	TextView sizeText;
	TextView downloadText;
	RatingBar ratingBar;
	JZADProgressBar progressBar;
	JZADButton button;
	final FavoriteListAdapter owner;
	
	FavoriteViewHolder(FavoriteListAdapter owner) {
		this.owner = owner;
	}
}
