/*
 * Opens the bind-phone screen from a dialog in the dial fragment, logs an analytics event, starts
 * the screen and then dismisses the fragment's dialog; fast double clicks are ignored.
 */
package com.zalrara.base.fragment;

import android.content.Intent;
import android.view.View;

import com.gl.la.AppUtil;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.umeng.analytics.MobclickAgent;

	class BindPhoneClickListener implements View.OnClickListener
	{
		final KcDialFragment fragment;

		BindPhoneClickListener(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onClick(View v) {
			if (!AppUtil.isFastDoubleClick()) {
				Intent intent = new Intent(fragment.mContext, KcBindPhoneActivity.class);
				// With an account the screen gets the "newRegister" extra and a bind event is
				// logged; without one it gets type "reg" and a register event is logged.
				if (AppUtil.hasAccount(fragment.mContext)) {
					MobclickAgent.onEvent(fragment.mContext, "Rec_BindClick");
					intent.putExtra("newRegister", "newRegister");
				} else {
					MobclickAgent.onEvent(fragment.mContext, "Rec_RegisterClick");
					intent.putExtra("type", "reg");
				}
				fragment.startActivity(intent);
				fragment.dialog.dismiss();
			}
		}
	}
