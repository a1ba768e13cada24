/*
 * Background thread that loadBitmap starts when neither memory nor disk has the image. It
 * downloads the bitmap and stores a weak reference in the AdCache map that matches iconType. It
 * then sends the bitmap to the handler, which invokes the callback.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 下载图片，并设置，使用Handler
 *
 */
final class BitmapLoadThread extends Thread {
	final ImageLoader owner;
	final String url;
	final String iconType;
	final Handler handler;

	BitmapLoadThread(ImageLoader loader, String path, String type,
			Handler messageHandler) {
		owner = loader;
		url = path;
		iconType = type;
		handler = messageHandler;
	}

	/**
	 * 开启线程，下载图片
	 */
	@Override
	public void run() {
		// An absent url (null, empty or "null") ends the thread without sending a message, so the
		// callback is never called.
		if (StringUtils.isPresent(url)) {
			Bitmap bitmap = owner.downloadBitmap(url);
			// A weak reference is stored even when the download returned null. A type matching
			// none of the three constants is not cached, but the bitmap is still delivered.
			if (iconType.equals(AppConfig.getInstance().STR_LOGOICON)) {
				AdCache.logoIconCache.put(url,
						new WeakReference<Bitmap>(bitmap));
			} else if (iconType.equals(AppConfig.getInstance().STR_BIGIMG)) {
				AdCache.bigImgCache.put(url, new WeakReference<Bitmap>(bitmap));
			} else if (iconType.equals(AppConfig.getInstance().STR_PUSHICON)) {
				AdCache.pushIconCache.put(url,
						new WeakReference<Bitmap>(bitmap));
			}
			Message message = new Message();
			message.obj = bitmap;
			handler.sendMessage(message);
		}
	}
}
