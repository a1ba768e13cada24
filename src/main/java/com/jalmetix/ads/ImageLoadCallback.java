/*
 * Receives bitmaps loaded in the background and puts each one into the view tagged with its URL.
 * Type "bigimgOFdetail" searches the grid and "bigimgOFdetailClick" the gallery. Any other type,
 * no view carrying that tag, or a null bitmap leaves everything unchanged.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageLoadCallback implements BitmapCallback {
	final ImageGridAdapter owner;

	ImageLoadCallback(ImageGridAdapter owner) {
		this.owner = owner;
	}

	public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
		ImageView imageView = null;
		AppConfig.getInstance();
		if (owner.type.equals("bigimgOFdetail")) {
			imageView = (ImageView) owner.gridView.findViewWithTag(imageUrl);
		} else {
			AppConfig.getInstance();
			if (owner.type.equals("bigimgOFdetailClick")) {
				imageView = (ImageView) owner.gallery.findViewWithTag(imageUrl);
			}
		}
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
