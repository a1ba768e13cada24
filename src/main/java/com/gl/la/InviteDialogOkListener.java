package com.gl.la;

import android.app.Dialog;
import android.view.View;

import com.zalrara.la.activity.me.LaOthersHomePageActivity;

/**
 * 对方未开通电话聊天：邀请对方开通，并关闭对话框
 */
public class InviteDialogOkListener implements View.OnClickListener {
	private final LaOthersHomePageActivity activity;
	private final Dialog dialog;

	public InviteDialogOkListener(LaOthersHomePageActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		LaOthersHomePageActivity.startInviteChat(activity, LaOthersHomePageActivity.getTargetUid(activity));
		dialog.dismiss();
	}
}
