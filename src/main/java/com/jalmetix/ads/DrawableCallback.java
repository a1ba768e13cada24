package com.jalmetix.ads;

import android.graphics.drawable.StateListDrawable;

/**
 * 图片回调方法
 *
 */
public interface DrawableCallback {
	
	/**
	 * 加载图片
	 */
     void onDrawableLoaded(StateListDrawable drawable, String imgUrl);
}
