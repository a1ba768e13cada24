package com.gl.v100;

import android.content.Context;

import com.gl.la.StatisticsManager;

/**
 * 统计事件（记入 com.gl.la.StatisticsManager）。
 */
public class StatsManager {
	private static final StatsManager INSTANCE = new StatsManager();

	public static StatsManager getInstance() {
		return INSTANCE;
	}

	/** 打开了赚钱页 */
	public void reportMakeMoneyOpen(Context context) {
		StatisticsManager.getInstance().onEvent(context, "open", "makemoney");
	}
}
