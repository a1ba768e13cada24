/*
 * Dismisses the fragment's system notice dialog on every click, with no double-click check.
 */
package com.zalrara.base.fragment;

import android.view.View;

	class SystemNoticeCloseListener implements View.OnClickListener
	{
		final KcDialFragment fragment;

		SystemNoticeCloseListener(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onClick(View v)
		{
			fragment.system_dialog.dismiss();
		}
	}
