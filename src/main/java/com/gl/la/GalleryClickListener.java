package com.gl.la;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.zalrara.la.activity.login.LaHeadSelectActivity;
import com.zalrara.la.activity.me.LaMyGalleryActivity;

/**
 * 选头像框“相册”：从系统相册选一张图（请求码 1）；相册页的由它自己选图
 */
public class GalleryClickListener implements View.OnClickListener {
	final LaHeadSelectActivity activity;
	final Dialog dialog;
	LaMyGalleryActivity gallery;

	public GalleryClickListener(LaHeadSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public GalleryClickListener(LaMyGalleryActivity gallery, Dialog dialog) {
		this((LaHeadSelectActivity) null, dialog);
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (gallery != null) {
			LaMyGalleryActivity.startGallery(gallery);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
	}
}
