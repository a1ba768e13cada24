package com.gl.la;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalrara.la.adapter.LaImageViewPagerAdapter;

/**
 * 查看照片：加载时显示转圈，加载完成或失败后隐藏
 */
public class PagerImageLoadingListener extends SimpleImageLoadingListener {

	private final ProgressBar spinner;

	public PagerImageLoadingListener(LaImageViewPagerAdapter adapter, ProgressBar spinner) {
		this(spinner);
	}

	protected PagerImageLoadingListener(ProgressBar spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		spinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		spinner.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		spinner.setVisibility(View.GONE);
	}
}
