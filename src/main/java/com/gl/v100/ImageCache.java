package com.gl.v100;

import com.gl.la.ImageCacheLoader;

/**
 * 同 com.gl.la.ImageCacheLoader；a 为缓存目录。
 */
public class ImageCache extends ImageCacheLoader {
	public String a = cacheDir;
}
