package com.gl.la;

/**
 * 头像裁切的参数（按屏幕密度）
 */
public class CropProcessor {
	final Float density;

	public CropProcessor(Float density) {
		this.density = density;
	}
}
