package com.gl.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 列表行下面的按钮栏（footer）展开或收起：收起时 bottomMargin 为负的高度且不显示；
 * 从收起的展开到 bottomMargin 0，从展开的收起，结束时隐藏。
 */
public class ExpandAnimation extends Animation {
	private final View view;
	private final LinearLayout.LayoutParams params;
	private final int from;
	private final int to;
	private final boolean closing;

	public ExpandAnimation(View view) {
		this.view = view;
		params = (LinearLayout.LayoutParams) view.getLayoutParams();
		boolean open = view.getVisibility() == View.VISIBLE && params.bottomMargin == 0;
		closing = open;
		int height = view.getMeasuredHeight();
		from = open ? 0 : -height;
		to = open ? -height : 0;
		setDuration(200);
		if (!open) {
			params.bottomMargin = from;
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		params.bottomMargin = from + (int) ((to - from) * interpolatedTime);
		if (interpolatedTime >= 1 && closing) {
			view.setVisibility(View.GONE);
		}
		view.requestLayout();
	}
}
