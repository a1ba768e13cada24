/*
 * Handler that loadBitmap creates on its calling thread. BitmapLoadThread sends it the downloaded
 * bitmap, and it hands that bitmap to the callback together with the requested path.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 图片设置的handler
 */
final class BitmapHandler extends Handler {
	final ImageLoader owner;
	final BitmapCallback callback;
	final String path;

	BitmapHandler(ImageLoader loader, BitmapCallback bitmapCallback, String url) {
		owner = loader;
		callback = bitmapCallback;
		path = url;
	}

	/**
	 * 接到图片
	 */
	@Override
	public void handleMessage(Message msg) {
		// msg.obj is null when downloadBitmap failed, and the null is passed on unchanged, so
		// callbacks must accept a null bitmap.
		Bitmap bm = (Bitmap) msg.obj;
		callback.onBitmapLoaded(bm, path);
	}
}
