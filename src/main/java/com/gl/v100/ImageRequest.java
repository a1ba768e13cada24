package com.gl.v100;

/**
 * 一张要加载的图片：setUrl(url) 设地址。
 */
public class ImageRequest {
	String url;

	public void setUrl(String url) {
		this.url = url;
	}
}
