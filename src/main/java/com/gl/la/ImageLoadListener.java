package com.gl.la;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片第一次显示时淡入；loadingUris 为正在加载的地址，loadedImages 为已显示过的地址（页面关闭时清空）
 */
public class ImageLoadListener extends SimpleImageLoadingListener {
	public static final List<String> loadingUris = Collections.synchronizedList(new LinkedList<String>());
	public static final List<String> loadedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		loadingUris.add(imageUri);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		loadingUris.remove(imageUri);
		if (loadedImage != null && view instanceof ImageView && !loadedImages.contains(imageUri)) {
			FadeInBitmapDisplayer.animate(view, 500);
			loadedImages.add(imageUri);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		loadingUris.remove(imageUri);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		loadingUris.remove(imageUri);
	}
}
