package com.brasanix.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带进度条的对话框
 */
public class ProgressDialogBar extends ProgressDialog {

	public ProgressDialogBar(Context context) {
		super(context);
	}
}
