/*
 * Callback for late bitmaps: it finds the gallery child whose tag equals the given key and shows
 * the bitmap there. It does nothing if either the view or the bitmap is missing.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalmetix.common.component.JZADGallery;

final class GalleryImageCallback implements BitmapCallback {
	final GalleryAdapter owner;
	
	GalleryImageCallback(GalleryAdapter owner) {
		this.owner = owner;
	}
	
	public void onBitmapLoaded(Bitmap bmp, String key) {
		JZADGallery local1 = owner.gallery;
		ImageView imgv = (ImageView)local1.findViewWithTag(key);
		if(imgv != null && bmp != null) {
			imgv.setImageBitmap(bmp);
		}
	}
}
