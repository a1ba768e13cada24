package com.gl.la;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalrara.la.activity.loading.LaMainActivity;
import com.zalrara.la.base.fragment.LaLoveFragment;

/**
 * 退出确认框“取消”
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {
	final Activity activity;

	public ExitCancelListener(LaMainActivity activity) {
		this.activity = activity;
	}

	/** 首页（缘分）左边按钮的退出确认框：离开所在的界面 */
	public ExitCancelListener(LaLoveFragment fragment) {
		this.activity = fragment.mContext;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
