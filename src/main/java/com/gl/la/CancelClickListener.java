package com.gl.la;

import android.app.Dialog;
import android.view.View;

import com.zalrara.la.activity.login.LaHeadSelectActivity;
import com.zalrara.la.activity.me.LaMyGalleryActivity;

/**
 * 选头像框“取消”
 */
public class CancelClickListener implements View.OnClickListener {
	final LaHeadSelectActivity activity;
	final Dialog dialog;

	public CancelClickListener(LaHeadSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public CancelClickListener(LaMyGalleryActivity gallery, Dialog dialog) {
		this((LaHeadSelectActivity) null, dialog);
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
