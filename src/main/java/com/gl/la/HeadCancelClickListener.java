package com.gl.la;

import android.app.Dialog;
import android.view.View;

import com.zalrara.la.activity.me.LaHeadEditActivity;

/**
 * 换头像框“取消”
 */
public class HeadCancelClickListener implements View.OnClickListener {
	final LaHeadEditActivity activity;
	final Dialog dialog;

	public HeadCancelClickListener(LaHeadEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
