package com.gl.v100;

import android.view.View;

import com.zalrara.base.activity.KcMsgInviteActivity;

/**
 * 短信邀请的"换一批"：重新挑选好友（连点不算）。
 */
public class InviteClickListener implements View.OnClickListener {
	private final KcMsgInviteActivity activity;

	public InviteClickListener(KcMsgInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CallAdLauncher.isFastClick()) {
			KcMsgInviteActivity.refreshContacts(activity);
		}
	}
}
