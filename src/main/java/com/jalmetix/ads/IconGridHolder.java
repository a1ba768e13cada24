/*
 * Caches the icon and title views of one IconGridAdapter cell.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.TextView;

class IconGridHolder {
	ImageView icon;
	TextView title;
	final IconGridAdapter owner;
	
	IconGridHolder(IconGridAdapter owner) {
		this.owner = owner;
	}
}
