package com.gl.la;

import android.content.Context;

/**
 * PrefsUtil 在个人主页上用的名字，及其选项表的另一些名字
 */
public class LaData extends PrefsUtil {
	public static final String[] HOUSES = HAS_HOUSES;
	public static final String[] CARS = HAS_CARS;
	public static final String[] WANT_CHILD = WANT_CHILDREN;
	public static final String[] BEFORE_MARRY = BEF_MARRIES;
	public static final String[] WITH_PARENT = WITH_PARENTS;

	public static String getPreference(Context context, String key) {
		return getString(context, key);
	}

	/** 使用记录（日志码,参数…），同 recordStat */
	public static void addLog(Context context, String log) {
		recordStat(context, log);
	}
}
