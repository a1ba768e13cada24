package com.gl.la;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.zalrara.la.activity.me.LaHeadEditActivity;

/**
 * 换头像框“相册”：从系统相册选一张图（请求码 1）
 */
public class HeadGalleryClickListener implements View.OnClickListener {
	final LaHeadEditActivity activity;
	final Dialog dialog;

	public HeadGalleryClickListener(LaHeadEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
	}
}
