/*
 * Applies the dial mode picked in the call-setting radio group. Each choice logs its own event,
 * relabels the nav-bar right button, writes the mode to preferences, sets the static iscall flag
 * shared with KcDialFragment and closes the setting dialog. When KcMainActivity's bottom bar is
 * shown, it also sends the fragment's is_double_btn broadcast.
 */
package com.zalrara.base.fragment;

import android.widget.RadioGroup;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.zalrara.netphone.KcMainActivity;
import com.umeng.analytics.MobclickAgent;

	class CallSettingCheckedListener implements RadioGroup.OnCheckedChangeListener
	{
		final KcDialFragment fragment;

		CallSettingCheckedListener(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			switch (checkedId)
			{
			case R.id.rb_call_can:
				MobclickAgent.onEvent(fragment.mContext, "Rec_DialSet_Intel");
				// The Intel choice labels the button as direct dial only when AppUtil reports
				// direct dialing is possible, otherwise as callback.
				if (AppUtil.canDirectDial(fragment.mContext)) {
					fragment.mBtnNavRightTv.setText(R.string.call_dial);
				} else {
					fragment.mBtnNavRightTv.setText(R.string.call_back);
				}
				// "userDialValue" is written as "2" here, "1" for Direct and "3" for Back, and
				// those three reset "hand_userdialvalue" to "0". The Manual choice leaves
				// "userDialValue" as it was and sets "hand_userdialvalue" to "1".
				PrefsUtil.putString(fragment.mContext, "userDialValue", "2");
				PrefsUtil.putString(fragment.mContext, "hand_userdialvalue", "0");
				KcDialFragment.iscall = false;
				fragment.showDialogCallSetting(false);
				if (KcMainActivity.bottomBarShown) {
					fragment.mContext.sendBroadcast(fragment.is_double_btn);
				}
				break;
			case R.id.rb_call_soft:
				MobclickAgent.onEvent(fragment.mContext, "Rec_DialSet_Direct");
				PrefsUtil.putString(fragment.mContext, "userDialValue", "1");
				PrefsUtil.putString(fragment.mContext, "hand_userdialvalue", "0");
				fragment.mBtnNavRightTv.setText(R.string.call_dial);
				KcDialFragment.iscall = false;
				fragment.showDialogCallSetting(false);
				if (KcMainActivity.bottomBarShown) {
					fragment.mContext.sendBroadcast(fragment.is_double_btn);
				}
				break;
			case R.id.rb_call_back:
				MobclickAgent.onEvent(fragment.mContext, "Rec_DialSet_Back");
				PrefsUtil.putString(fragment.mContext, "userDialValue", "3");
				PrefsUtil.putString(fragment.mContext, "hand_userdialvalue", "0");
				fragment.mBtnNavRightTv.setText(R.string.call_back);
				fragment.showDialogCallSetting(false);
				KcDialFragment.iscall = false;
				if (KcMainActivity.bottomBarShown) {
					fragment.mContext.sendBroadcast(fragment.is_double_btn);
				}
				break;
			case R.id.rb_call_hand:
				MobclickAgent.onEvent(fragment.mContext, "Rec_DialSet_Manual");
				fragment.mBtnNavRightTv.setText(R.string.call_dial_my);
				PrefsUtil.putString(fragment.mContext, "hand_userdialvalue", "1");
				fragment.showDialogCallSetting(false);
				// Only the Manual choice sets iscall to true; the other three clear it.
				KcDialFragment.iscall = true;
				if (KcMainActivity.bottomBarShown) {
					fragment.mContext.sendBroadcast(fragment.is_double_btn);
				}
				break;
			}
		}
	};
