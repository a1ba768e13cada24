package com.gl.la;

/**
 * ImageLoader.loadBitmap 在后台加载完一张图片时调用
 */
public interface ImageCallback {
	void obtainImage(ImageRequest request);
}
