/*
 * Runnable that ImageLoader.loadIntoView posts to its handler when logoIconCache still holds the
 * bitmap for a path. It runs on the handler's thread and puts that bitmap into the view.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 设置bitmap的runnable
 */
final class BitmapApplyRunnable implements Runnable {
	final ImageLoader owner;
	final ImageView imageView;
	final Bitmap bitmap;

	BitmapApplyRunnable(ImageLoader loader, ImageView view, Bitmap bp) {
		owner = loader;
		imageView = view;
		bitmap = bp;
	}

	/**
	 * 如果当前没有被暂停，则设置bitmap到imageview
	 */
	@Override
	public void run() {
		if (owner.running) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
