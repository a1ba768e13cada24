package com.gl.la;

import android.app.Dialog;
import android.view.View;

import com.zalrara.la.base.fragment.LaMeFragment;

/**
 * “我”页头像选项框的“取消”
 */
public class DialogCancelClickListener implements View.OnClickListener {
	final LaMeFragment fragment;
	final Dialog dialog;

	public DialogCancelClickListener(LaMeFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
