/*
 * Background thread that loadDrawable starts when neither image file is on disk. It downloads both
 * images in turn and caches weak references in logoIconCache. It then builds a selector through
 * owner.cache and sends it to the handler.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 下载图片并创建drawable的线程
 */
final class DrawableLoadThread extends Thread {
	final ImageLoader owner;
	final String urlA;
	final String urlB;
	final Handler handler;

	DrawableLoadThread(ImageLoader loader, String path_A, String path_B,
			Handler drawableHandler) {
		owner = loader;
		urlA = path_A;
		urlB = path_B;
		handler = drawableHandler;
	}

	/**
	 * 开启线程
	 */
	@Override
	public void run() {
		// If either URL is absent, nothing is downloaded or sent, and the callback is never
		// invoked.
		if (StringUtils.isPresent(urlA) && StringUtils.isPresent(urlB)) {
			Bitmap iconA = owner.downloadBitmap(urlA);
			// A failed download leaves that drawable null, and its weak reference to null is still
			// stored.
			BitmapDrawable da = iconA == null ? null : new BitmapDrawable(iconA);
			AdCache.logoIconCache.put(urlA, new WeakReference<Bitmap>(iconA));
			Bitmap iconB = owner.downloadBitmap(urlB);
			BitmapDrawable db = iconB == null ? null : new BitmapDrawable(iconB);
			AdCache.logoIconCache.put(urlB, new WeakReference<Bitmap>(iconB));
			// Either drawable may be null here, and both are passed to createSelectorFromDrawables
			// as they are.
			StateListDrawable newDrawable = owner.cache
					.createSelectorFromDrawables(da, db);
			Message message = new Message();
			message.obj = newDrawable;
			handler.sendMessage(message);
		}
	}
}
