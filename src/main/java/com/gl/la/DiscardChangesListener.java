package com.gl.la;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalrara.la.activity.me.LaMyDetailsActivity;

/**
 * 我的资料，离开前的“取消”：不保存改动，带回已保存的资料并关闭
 */
public class DiscardChangesListener implements DialogInterface.OnClickListener {
	final LaMyDetailsActivity activity;

	public DiscardChangesListener(LaMyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("lauserinfo", LaMyDetailsActivity.getUserInfo(activity)));
		activity.finish();
	}
}
