package com.tencent.la.mm.ui;

/**
 * MMPullDownView 的回调：列表是否已在顶部
 */
public interface OnListViewTopListener {
	boolean getIsListViewToTop();
}
