/*
 * A Gallery whose fling advances exactly one item, by turning the gesture into a left or right
 * D-pad key press instead of a free scroll.
 */
package com.jalmetix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class JZADGallery extends Gallery {
	public JZADGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JZADGallery(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	public JZADGallery(Context context) {
		super(context);
	}
	private boolean isMovingRight(MotionEvent event1, MotionEvent event2) {
		return event2.getX() > event1.getX();
	}
	// 让左右滑动如同触控点击"左右app选择区域"移动
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right sends DPAD_LEFT (previous item). Anything else, including equal X
		// values, sends DPAD_RIGHT. Returning true marks the fling as consumed.
		if (isMovingRight(e1, e2)) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true;
	}
}
