package com.gl.v100;

import android.graphics.BitmapFactory;

import com.zalrara.base.activity.SlideImageFrament;

/**
 * 广告图下载完：解码后放进广告页的图片。
 */
public class ImageLoadCallback {
	private final SlideImageFrament frament;

	public ImageLoadCallback(SlideImageFrament frament) {
		this.frament = frament;
	}

	public void onLoaded(ImageResult result) {
		SlideImageFrament.setBitmap(frament, BitmapFactory.decodeFile(result.getUri().getPath()));
		SlideImageFrament.getSlideImage(frament).setImageBitmap(SlideImageFrament.getBitmap(frament));
	}
}
