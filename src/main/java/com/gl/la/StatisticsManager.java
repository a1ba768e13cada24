package com.gl.la;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 统计事件：按发生顺序保存 {事件标签, 内容}（如崩溃 "program_crashes"），供上报时读取。
 */
public class StatisticsManager {
	private static final StatisticsManager INSTANCE = new StatisticsManager();

	/** 已记下的事件，每项为 {tag, content} */
	public final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());

	public static StatisticsManager getInstance() {
		return INSTANCE;
	}

	public void onEvent(Context context, String content, String tag) {
		events.add(new String[] { tag, content });
		Logger.debug("StatisticsManager", tag + ": " + content);
	}
}
