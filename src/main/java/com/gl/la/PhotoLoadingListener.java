package com.gl.la;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 相册照片：第一次显示时淡入（同 PhotoDisplayListener）；给了转圈时，加载中显示它
 */
public class PhotoLoadingListener extends PhotoDisplayListener {
	private final ProgressBar spinner;

	public PhotoLoadingListener(ProgressBar spinner) {
		this.spinner = spinner;
	}

	private void showSpinner(boolean shown) {
		if (spinner != null) {
			spinner.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		showSpinner(true);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		showSpinner(false);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		showSpinner(false);
		super.onLoadingComplete(imageUri, view, loadedImage);
	}
}
