package com.gl.la;

import android.view.MotionEvent;
import android.view.View;

import com.zalrara.la.base.fragment.LaMsgFragment;

/**
 * 富媒体消息列表的触摸：交给列表自己
 */
public class MsgTouchListener implements View.OnTouchListener {
	public MsgTouchListener(LaMsgFragment fragment) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
