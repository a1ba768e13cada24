package com.gl.la;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zalrara.la.activity.me.LaHeadEditActivity;

import java.io.File;

/**
 * 换头像框“拍照”：拍到存储根目录的 lanewhead.jpg（请求码 2）
 */
public class HeadCameraClickListener implements View.OnClickListener {
	final LaHeadEditActivity activity;
	final Dialog dialog;

	public HeadCameraClickListener(LaHeadEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "lanewhead.jpg")));
		activity.startActivityForResult(intent, 2);
	}
}
