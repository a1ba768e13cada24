/*
 * Opens the page registered under code "3019" through AppUtil.startPageByCode, then dismisses the
 * fragment's call-setting dialog.
 */
package com.zalrara.base.fragment;

import android.view.View;

import com.gl.la.AppUtil;

	class WhatCallBackClickListener implements View.OnClickListener
	{
		final KcDialFragment fragment;

		WhatCallBackClickListener(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onClick(View v)
		{
			AppUtil.startPageByCode("3019", fragment.mContext);
			fragment.call_setting_dialog.dismiss();
		}
	}
