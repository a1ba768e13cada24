/*
 * A Button that carries an extra integer id, starting at 1, and a pause flag. Within this class
 * both are plain properties and affect neither drawing nor clicks.
 */
package com.jalmetix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class JZADButton extends Button {
	private int mId = 1;
	private boolean pause;  
	public int getmId() {
		return mId;
	}

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public JZADButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JZADButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JZADButton(Context context) {
		super(context);
	}
}
