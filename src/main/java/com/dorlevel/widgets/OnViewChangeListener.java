package com.dorlevel.widgets;

/**
 * ScrollLayout 的翻页监听：jumpBol 为 true 时 view 是新的当前页，为 false 时是在最后一页继续向后滑。
 */
public interface OnViewChangeListener {
	void OnViewChange(int view, boolean jumpBol);
}
