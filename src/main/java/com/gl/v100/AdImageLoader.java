package com.gl.v100;

import android.content.Context;
import android.widget.ImageView;

import com.dorlevel.util.CzAdManager;

/**
 * 广告图片，同 CzAdManager.initImageView。
 */
public class AdImageLoader {
	private static final AdImageLoader INSTANCE = new AdImageLoader();

	public static AdImageLoader getInstance() {
		return INSTANCE;
	}

	public void displayImage(Context context, ImageView imageView, String url) {
		CzAdManager.getInstance().initImageView(context, imageView, url);
	}
}
