package com.zalrara.base.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * T9 结果一行的展开按钮：触摸不拦截，交给点击处理
 */
class ButtonTouchListener implements View.OnTouchListener {
	final KcDialListAdapter adapter;

	ButtonTouchListener(KcDialListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
