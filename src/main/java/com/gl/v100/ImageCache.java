package com.gl.v100;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gl.la.ApkDownloader;
import com.gl.la.ImageCacheLoader;

import java.io.File;

/**
 * 同 com.gl.la.ImageCacheLoader。load(request, refresh, callback)：缓存里有（且不要求刷新）就返回它，
 * 否则在后台下载到缓存，完成后在主线程交给 callback，返回 null。
 */
public class ImageCache extends ImageCacheLoader {
	public ImageResult load(ImageRequest request, boolean refresh, final ImageLoadCallback callback) {
		final String url = request.url;
		final File file = new File(cacheDir + url.substring(url.lastIndexOf("/") + 1));
		if (!refresh && file.exists()) {
			return new ImageResult(Uri.fromFile(file), 0);
		}
		new Thread() {
			public void run() {
				try {
					ApkDownloader.fetch(url, file);
				} catch (Exception e) {
					e.printStackTrace();
					file.delete();
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.onLoaded(new ImageResult(Uri.fromFile(file), 1));
					}
				});
			}
		}.start();
		return null;
	}
}
