package com.dorlevel.util;

import android.content.Context;

/**
 * 尺寸换算。
 */
public class ViewUtil {
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
