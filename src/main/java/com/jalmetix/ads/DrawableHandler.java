/*
 * Handler that loadDrawable creates on its calling thread. It receives the StateListDrawable that
 * DrawableLoadThread builds and passes it to the callback.
 */
package com.jalmetix.ads;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * 设置drawable
 *
 */
final class DrawableHandler extends Handler {
	final ImageLoader owner;
	final DrawableCallback callback;
	final String urlA;
	final String urlB;

	DrawableHandler(ImageLoader loader, DrawableCallback drawableCallback,
			String path_A, String path_B) {
		owner = loader;
		callback = drawableCallback;
		urlA = path_A;
		urlB = path_B;
	}

	/**
	 * 设置drawable
	 */
	@Override
	public void handleMessage(Message msg) {
		StateListDrawable newDrawable = (StateListDrawable) msg.obj;
		// The callback key is urlA and urlB joined with no separator, not either URL alone.
		String imgUrl = urlA + urlB;
		callback.onDrawableLoaded(newDrawable, imgUrl);
	}
}
