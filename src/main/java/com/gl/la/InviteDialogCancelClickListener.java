package com.gl.la;

import android.app.Dialog;
import android.view.View;

import com.zalrara.la.activity.me.LaOthersHomePageActivity;

/**
 * 他人主页的底部对话框：关闭
 */
public class InviteDialogCancelClickListener implements View.OnClickListener {
	private final Dialog dialog;

	public InviteDialogCancelClickListener(LaOthersHomePageActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
