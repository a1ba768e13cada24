package com.gl.util;

import android.content.Context;

/**
 * 同 com.gl.v100.StatisticsUtil：recordEvent 即 report（类型、编号、时间（秒）、值，发到 /statistic/report）。
 */
public class StatisticsUtil extends com.gl.v100.StatisticsUtil {
	public static void recordEvent(int type, String code, String time, String value, Context context) {
		report(type, code, time, value, context);
	}
}
