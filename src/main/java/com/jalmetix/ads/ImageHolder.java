/*
 * Row holder that keeps one gallery row's ImageView together with its owning adapter.
 */
package com.jalmetix.ads;

import android.widget.ImageView;

class ImageHolder {

	final ImageGalleryAdapter owner;
	
	ImageHolder(ImageGalleryAdapter adapter){
		owner = adapter;
	}
	
    ImageView image;
}
