package com.gl.la;

import java.io.File;

/**
 * 图片缓存目录（存储卡上，以 "/" 结尾）；create 为 true 时建好它。
 */
public class CacheDir {
	public final String path = AppUtil.getStoragePath() + "imagecache/";

	public CacheDir(boolean create) {
		if (create) {
			new File(path).mkdirs();
		}
	}
}
