/*
 * Click handler for one system notice, holding the url, redirect type and target given at
 * construction. On click it logs them and passes them, with the fragment's system_dialog, to
 * systemNotice. Fast double clicks are ignored.
 */
package com.zalrara.base.fragment;

import android.view.View;

import com.gl.la.Logger;
import com.gl.la.AppUtil;

	class SystemNoticeClickListener implements View.OnClickListener
	{
		final KcDialFragment fragment;

		private final String url;
		
		private final String type;
		
		private final String target;

		SystemNoticeClickListener(KcDialFragment fragment, String url, String type, String target)
		{
			this.fragment = fragment;
			this.url = url;
			this.type = type;
			this.target = target;
		}

		public void onClick(View v)
		{
			if (!AppUtil.isFastDoubleClick())
			{
				Logger.log("beifen", "系统公告url===" + this.url + " 跳转方式===" + this.type
						+ " target====" + this.target);
				fragment.systemNotice(this.type, this.target, this.url, fragment.system_dialog);
			}
		}
	}
