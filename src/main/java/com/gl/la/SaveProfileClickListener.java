package com.gl.la;

import android.content.DialogInterface;

import com.zalrara.la.activity.me.LaMyDetailsActivity;

/**
 * 我的资料，离开前的“保存”：同右上角的保存按钮
 */
public class SaveProfileClickListener implements DialogInterface.OnClickListener {
	final LaMyDetailsActivity activity;

	public SaveProfileClickListener(LaMyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.HandleRightNavBtn();
	}
}
