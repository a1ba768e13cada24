package com.gl.la;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrara.la.activity.me.LaOthersHomePageActivity;
import com.zalrara.la.activity.recharge.LaRechargeActivity;

/**
 * 对方资料只对VIP开放：开通VIP（充值页），否则关闭主页
 */
public class ProfileNotVipListener implements DialogInterface.OnClickListener {
	private final LaOthersHomePageActivity activity;

	public ProfileNotVipListener(LaOthersHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.startActivity(new Intent(activity, LaRechargeActivity.class));
		} else {
			activity.finish();
		}
	}
}
