package com.gl.v100;

import android.net.Uri;

/**
 * 加载到的图片：getUri() 为缓存文件的 Uri，getType() 为 0（已在缓存里）或 1（刚下载）。
 */
public class ImageResult {
	private final Uri uri;
	private final int type;

	ImageResult(Uri uri, int type) {
		this.uri = uri;
		this.type = type;
	}

	public Uri getUri() {
		return uri;
	}

	public int getType() {
		return type;
	}
}
