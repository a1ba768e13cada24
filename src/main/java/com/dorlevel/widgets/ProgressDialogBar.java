package com.dorlevel.widgets;

import android.content.Context;

/**
 * 带进度条的对话框，同 com.brasanix.ui.ProgressDialogBar。
 */
public class ProgressDialogBar extends com.brasanix.ui.ProgressDialogBar {
	public ProgressDialogBar(Context context) {
		super(context);
	}
}
