package com.gl.la;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrara.la.activity.msg.LaMessageDetailActivity;
import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 发私信要VIP：开通VIP（充值页）或关闭对话框
 */
public class VipDialogListener implements DialogInterface.OnClickListener {
	private final LaMessageDetailActivity activity;

	public VipDialogListener(LaMessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.startActivity(new Intent(activity, LaRechargeActivity.class));
		}
	}
}
