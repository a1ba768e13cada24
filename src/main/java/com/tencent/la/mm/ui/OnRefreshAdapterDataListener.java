package com.tencent.la.mm.ui;

/**
 * MMPullDownView 的回调：列表到顶后再下拉：加载更早的一页
 */
public interface OnRefreshAdapterDataListener {
	void refreshData();
}
