package com.gl.la;

import android.app.Dialog;
import android.content.Context;

/**
 * 是/否对话框
 */
public class YesNoDialog extends Dialog {
	public YesNoDialog(Context context, int theme) {
		super(context, theme);
	}
}
