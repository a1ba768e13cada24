package com.dorlevel.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 公告图片：8dp 的圆角。
 */
public class RoundedImageView extends RoundCornersImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float r = 8 * context.getResources().getDisplayMetrics().density;
		setRadius(r, r);
	}
}
