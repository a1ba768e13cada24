package com.zalrara.base.widgets;

import android.content.DialogInterface;

/**
 * 默认的取消处理：关闭对话框
 */
public class RegisterDialog$Builder$DefaultCancleHandler implements DialogInterface.OnCancelListener {
	final RegisterDialog$Builder builder;

	public RegisterDialog$Builder$DefaultCancleHandler(RegisterDialog$Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
