package com.gl.la;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 目标控件上的角标（如红点）：加在目标（或它的父布局）里，先隐藏；setPosition 为 Gravity 的 1 左上、2 右上、3 左下、4 右下。
 */
public class BadgeView extends TextView {
	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(View.GONE);
		ViewGroup parent = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
		if (parent != null) {
			parent.addView(this);
		}
	}

	public void setPosition(int position) {
		int[] gravities = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT };
		setGravity(gravities[Math.max(0, Math.min(position, 4) - 1)]);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
