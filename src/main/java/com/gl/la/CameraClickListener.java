package com.gl.la;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zalrara.la.activity.login.LaHeadSelectActivity;

import java.io.File;

/**
 * 选头像框“拍照”：拍到存储根目录的 lahead.jpg（请求码 2）
 */
public class CameraClickListener implements View.OnClickListener {
	final LaHeadSelectActivity activity;
	final Dialog dialog;

	public CameraClickListener(LaHeadSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "lahead.jpg")));
		activity.startActivityForResult(intent, 2);
	}
}
