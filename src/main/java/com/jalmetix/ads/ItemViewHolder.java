/*
 * Holds the widgets of one download-list row: an icon, three text views, a rating bar, two
 * progress bars and six buttons, plus the adapter that owns the row.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

class ItemViewHolder {
	ImageView icon;
	TextView titleText;
	TextView sizeText;
	TextView downloadText;
	RatingBar ratingBar;
	JZADProgressBar progressBar;
	JZADProgressBar secondProgressBar;
	JZADButton primaryButton;
	JZADButton secondaryButton;
	JZADButton thirdButton;
	JZADButton fourthButton;
	JZADButton fifthButton;
	JZADButton sixthButton;
	final DownloadListAdapter owner;
	
	ItemViewHolder(DownloadListAdapter owner) {
		this.owner = owner;
	}
}
