/*
 * Confirm handler that deletes every call log entry through KcPhoneCallHistory, then closes the
 * title drop-down, resets its arrow to the down image and refreshes the title text.
 */
package com.zalrara.base.fragment;

import android.content.DialogInterface;

import com.brasanix.wldh.R;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.umeng.analytics.MobclickAgent;

	//话单
	class DeleteAllCallLogListener implements DialogInterface.OnClickListener
	{
		final KcDialFragment fragment;

		DeleteAllCallLogListener(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onClick(DialogInterface dialog, int which)
		{
			MobclickAgent.onEvent(fragment.mContext, "djPhoneMenuDeleteAllClick");
			KcPhoneCallHistory.delAllCallLog(fragment.mContext);
			fragment.setTitleDlog(false);
			KcDialFragment.iv_title_right_icon
					.setImageResource(R.drawable.title_right_down);
			fragment.setTitleText();
		}
	}
