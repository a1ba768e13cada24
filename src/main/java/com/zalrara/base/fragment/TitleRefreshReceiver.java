/*
 * On each broadcast it receives, refreshes the dial title text and restarts the left-time display
 * when mRegAwardSwitch is on and countdown_time is above zero. It updates new-user visibility when
 * the user is not logged in or the stored phone number has fewer than 3 characters, then calls
 * keyPressed(67).
 */
package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gl.la.PrefsUtil;

	class TitleRefreshReceiver extends BroadcastReceiver
	{
		final KcDialFragment fragment;

		TitleRefreshReceiver(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onReceive(Context context, Intent intent)
		{
			fragment.setTitleText();
			if (KcDialFragment.mRegAwardSwitch && KcDialFragment.countdown_time > 0L) {
				fragment.setLeftTime(true, fragment.count_time);
			}
			if ((!fragment.isLogin())
					|| (PrefsUtil.getString(fragment.mContext, "PREFS_PHONE_NUMBER").length() < 3))
				fragment.setNewPeoPleVisibility(fragment.is_show_people);
			fragment.keyPressed(67);
		}
	}
