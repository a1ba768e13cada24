package com.gl.la;

import android.app.Dialog;
import android.content.DialogInterface;

import com.zalrara.la.activity.login.LaHeadSelectActivity;
import com.zalrara.la.activity.me.LaMyGalleryActivity;
import com.zalrara.la.base.fragment.LaMeFragment;

/**
 * 返回键关闭选头像框
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
	final LaHeadSelectActivity activity;
	final Dialog dialog;

	public DialogCancelListener(LaHeadSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public DialogCancelListener(LaMyGalleryActivity gallery, Dialog dialog) {
		this((LaHeadSelectActivity) null, dialog);
	}

	/** “我”页的头像选项框 */
	public DialogCancelListener(LaMeFragment fragment, Dialog dialog) {
		this((LaHeadSelectActivity) null, dialog);
	}

	@Override
	public void onCancel(DialogInterface d) {
		dialog.dismiss();
	}
}
