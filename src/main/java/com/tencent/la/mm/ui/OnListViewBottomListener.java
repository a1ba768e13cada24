package com.tencent.la.mm.ui;

/**
 * MMPullDownView 的回调：列表是否已在底部
 */
public interface OnListViewBottomListener {
	boolean getIsListViewToBottom();
}
