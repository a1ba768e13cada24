package com.dorlevel.dataprovider;

import android.util.DisplayMetrics;

/**
 * 全局变量：屏幕尺寸（对话框按它定大小）、当前页签、网络类型。
 */
public class GlobalVariables {
	private static final DisplayMetrics METRICS = DfineAction.RES.getDisplayMetrics();
	public static int width = METRICS.widthPixels;
	public static int height = METRICS.heightPixels;
	public static float density = METRICS.density;
	/** 当前选中的页签 */
	public static int curIndicator = 0;
	/** 0 无网络, 1 wifi, 2 3G, 3 2G */
	public static int netmode = 0;
}
