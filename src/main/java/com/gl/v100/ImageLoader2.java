package com.gl.v100;

import android.content.Context;

import com.gl.la.ImageDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 同 com.gl.la.ImageDisplayer；release() 清掉内存里的图片。
 */
public class ImageLoader2 extends ImageDisplayer {
	public ImageLoader2(Context context) {
		super(context);
	}

	public void release() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
