package com.gl.la;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * 网络图片（经 Universal Image Loader，LaApplication 已初始化它）：loadBitmap 返回内存里已有的图片，
 * 没有时在后台加载，完成后调用 callback；displayImage 把图片显示在 ImageView 上。
 */
public class ImageLoader {
	private final com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public ImageLoader() {
	}

	public ImageLoader(Context context) {
	}

	public Bitmap loadBitmap(final ImageRequest request, final ImageCallback callback, int width, int height) {
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(request.getUrl(), loader.getMemoryCache());
		if (!cached.isEmpty()) {
			return cached.get(0);
		}
		loader.loadImage(request.getUrl(), new ImageSize(Math.max(width, 1), Math.max(height, 1)), new ImageLoadingListener() {
			public void onLoadingStarted(String imageUri, View view) {
			}

			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callback.obtainImage(request);
			}

			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		return null;
	}

	public void displayImage(String url, ImageView view, Handler handler) {
		loader.displayImage(url, view);
	}

	public void clearCache() {
		loader.clearMemoryCache();
	}
}
