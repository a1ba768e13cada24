package com.gl.v100;

import android.content.Context;

/**
 * 对话框构造，同 AlertDialogBuilder（注册页的叫法）。
 */
public class DialogBuilder extends AlertDialogBuilder {
	public DialogBuilder(Context context) {
		super(context);
	}
}
