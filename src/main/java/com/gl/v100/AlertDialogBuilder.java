package com.gl.v100;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 对话框构造，同 AlertDialog.Builder。
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
	public AlertDialogBuilder(Context context) {
		super(context);
	}
}
