package com.gl.v100;

/**
 * 一张要加载的图片：a(url) 设地址。
 */
public class ImageRequest {
	String url;

	public void a(String url) {
		this.url = url;
	}
}
