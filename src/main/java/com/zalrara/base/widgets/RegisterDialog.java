package com.zalrara.base.widgets;

import android.app.Dialog;
import android.content.Context;

/**
 * 注册提示对话框（见 RegisterDialog$Builder）
 */
public class RegisterDialog extends Dialog {
	public RegisterDialog(Context context, int theme) {
		super(context, theme);
	}
}
