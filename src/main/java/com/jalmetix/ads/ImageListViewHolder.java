/*
 * Caches the icon and title views of one AppGridAdapter cell for reuse.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.TextView;

class ImageListViewHolder {
	ImageView icon;
	TextView title;
	final AppGridAdapter owner;
	
	ImageListViewHolder(AppGridAdapter owner) {
		this.owner = owner;
	}
}
