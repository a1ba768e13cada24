package com.quadalor.base;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 下载提示框
 */
public class KcDownloadProgressDialog {
	private final Context mContext;

	public KcDownloadProgressDialog(Context context) {
		mContext = context;
	}

	public void show(String title, String msg) {
		new AlertDialog.Builder(mContext).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
	}
}
