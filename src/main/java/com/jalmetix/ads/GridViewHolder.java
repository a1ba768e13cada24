/*
 * Row tag for ImageGridAdapter that keeps the cell's image view for reuse.
 */
package com.jalmetix.ads;

import android.widget.ImageView;

class GridViewHolder {
	final ImageGridAdapter owner;
	ImageView imageView;

	GridViewHolder(ImageGridAdapter owner) {
		this.owner = owner;
	}
}
