package com.gl.la;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zalrara.la.activity.login.LaHeadSelectActivity;
import com.zalrara.la.activity.me.LaMyGalleryActivity;

import java.io.File;

/**
 * 选头像框“拍照”：拍到存储根目录的 lahead.jpg（请求码 2）；相册页的由它自己拍照
 */
public class CameraClickListener implements View.OnClickListener {
	final LaHeadSelectActivity activity;
	final Dialog dialog;
	LaMyGalleryActivity gallery;

	public CameraClickListener(LaHeadSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public CameraClickListener(LaMyGalleryActivity gallery, Dialog dialog) {
		this((LaHeadSelectActivity) null, dialog);
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (gallery != null) {
			LaMyGalleryActivity.startCamera(gallery);
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "lahead.jpg")));
		activity.startActivityForResult(intent, 2);
	}
}
