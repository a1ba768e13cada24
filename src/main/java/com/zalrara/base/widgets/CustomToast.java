/*
 * Wraps one Toast that is reused, so each show call replaces the text of the same toast; calls
 * whose text AppUtil.isEmpty reports as empty are skipped.
 */
package com.zalrara.base.widgets;

import android.content.Context;
import android.widget.Toast;

import com.gl.la.AppUtil;

public class CustomToast {
	final Context mContext;
	private Toast mToast;

	public CustomToast(Context context) {
		mContext = context;
		 this.mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public void cancel() {
		mToast.cancel();
	}

	public void show(int resId, int duration) {
		if(!AppUtil.isEmpty(mContext.getText(resId).toString()))
		{
			show(mContext.getText(resId), duration);
		}
	}

	/**
	 * Keeps the duration from the last two-argument call, or LENGTH_SHORT if there was none.
	 */
	public void show(CharSequence text) {
		if(!AppUtil.isEmpty(text.toString()))
		{
			mToast.setText(text);
			mToast.show();
		}
	}

	public void show(CharSequence text, int duration) {
		if(!AppUtil.isEmpty(text.toString()))
		{
			mToast.setDuration(duration);
			mToast.setText(text);
			mToast.show();
		}
	}
}
