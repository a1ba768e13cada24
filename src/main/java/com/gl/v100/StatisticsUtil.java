package com.gl.v100;

import android.content.Context;

import java.util.Hashtable;

/**
 * 统计上报到服务器（/statistic/report）：类型、编号、时间（秒）和值。
 */
public class StatisticsUtil {
	public static void report(int type, String code, String time, String value, Context context) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("type", String.valueOf(type));
		params.put("code", code);
		params.put("time", time);
		params.put("value", value);
		RequestManager.getInstance(context).request("/statistic/report", "auto", params, "action.statistic", null);
	}
}
