package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.loading.LaMyPhotoViewPagerActivity;

/**
 * 查看自己的照片时“删除”：请求删除当前这张（picid）
 */
public class PhotoDeleteClickListener implements View.OnClickListener {
	final LaMyPhotoViewPagerActivity activity;

	public PhotoDeleteClickListener(LaMyPhotoViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String[] photo = (String[]) LaMyPhotoViewPagerActivity.getAdapter(activity).getData().get(LaMyPhotoViewPagerActivity.getPosition(activity));
		LaMyPhotoViewPagerActivity.requestDelete(activity, photo[0]);
	}
}
