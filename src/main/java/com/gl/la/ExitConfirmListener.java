package com.gl.la;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalrara.la.activity.loading.LaMainActivity;

/**
 * 退出确认框“确定”：离开猎爱
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
	final Activity activity;

	public ExitConfirmListener(LaMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
