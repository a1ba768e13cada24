package com.gl.la;

/**
 * 广告图片的离线缓存：文件名为图片地址最后一个 "/" 之后的部分，存于 cacheDir
 */
public class ImageCacheLoader {
	/** 缓存目录，以 "/" 结尾 */
	public String cacheDir = AppUtil.getStoragePath() + "adcache/";
}
