package com.gl.la;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 把网络图片显示在 ImageView 上（经 Universal Image Loader，LaApplication 已初始化它）
 */
public class ImageDisplayer {
	final Context context;

	public ImageDisplayer(Context context) {
		this.context = context;
	}

	public void display(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view);
	}
}
