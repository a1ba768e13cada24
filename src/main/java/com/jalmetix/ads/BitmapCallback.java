package com.jalmetix.ads;

import android.graphics.Bitmap;

/**
 * 图片回调
 */
public interface BitmapCallback {

	/**
	 * 加载图片
	 */
	void onBitmapLoaded(Bitmap bitmap, String imgUrl);
}
