package com.gl.la;

import android.app.Dialog;

import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * 已显示的底部对话框取消时关闭它
 */
public class ShownBottomDialogCancelListener extends BottomDialogCancelListener {
	public ShownBottomDialogCancelListener(LaBaseActivity activity, Dialog dialog) {
		super(activity, dialog);
	}
}
