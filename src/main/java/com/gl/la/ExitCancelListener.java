package com.gl.la;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalrara.la.activity.loading.LaMainActivity;

/**
 * 退出确认框“取消”
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {
	final Activity activity;

	public ExitCancelListener(LaMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
