/*
 * BitmapCallback that finds the ImageView tagged with the loaded path, searching the adapter's
 * grid view or gallery according to clickTag, and sets the bitmap on it.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewUpdater implements BitmapCallback {
	final ImageGalleryAdapter owner;

	ImageViewUpdater(ImageGalleryAdapter adapter) {
		owner = adapter;
	}

	/**
	 * 更新图片
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String path) {
		ImageView imageView = null;
		// A clickTag matching neither constant leaves imageView null, and so does a path that no
		// view carries as its tag. In both cases nothing is set.
		if (owner.clickTag.equals(AppConfig.getInstance().STR_BIGIMGOFDETAIL)) {
			imageView = (ImageView) owner.gridView.findViewWithTag(path);
		} else if (owner.clickTag.equals(AppConfig.getInstance().STR_BIGIMGOFDETAILCLICK)) {
			imageView = (ImageView) owner.gallery.findViewWithTag(path);
		}
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
