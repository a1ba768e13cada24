/*
 * Text watcher on the dial input. onTextChanged switches between contact search results and the
 * call log, and shows or hides the new-user banner. afterTextChanged sets the input's text size
 * and whether the right button blinks, keeping the static searchInput flag in step.
 */
package com.zalrara.base.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.zalrara.base.db.provider.KcPhoneCallHistory;

	class KcDialFragment$PhoneNumberTextWatcher implements TextWatcher
	{
		final KcDialFragment fragment;

		KcDialFragment$PhoneNumberTextWatcher(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			String check_dial = s.toString();
			// Only an exact match of the title_dial placeholder counts as empty here, while
			// onTextChanged below treats any text containing it as empty.
			if ((check_dial.length() > 0) && (!fragment.resource.getString(R.string.title_dial).equals(check_dial)))
			{
				// The animation starts only on the change from empty to typed input, not on every
				// keystroke.
				if (!KcDialFragment.searchInput)
				{
					fragment.mBtnNavRightTv.startAnimation(fragment.alpha);
				}
				KcDialFragment.searchInput = true;
				KcDialFragment.mTitleTextView.setTextSize(28);
			}
			else
			{
				KcDialFragment.searchInput = false;
				KcDialFragment.mTitleTextView.setTextSize(19.5f);
				fragment.mBtnNavRightTv.clearAnimation();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count)
		{
			String tem = s.toString();
			// The warning fires only for more than 11 characters, and is skipped while the
			// fragment's isCopy flag is set, such as during a paste.
			if (tem.length() > 11)
			{
				if (!fragment.isCopy)
				{
					if (!AppUtil.isPhoneNumber(tem))
					{
						fragment.mToast.show("请输入正确手机号码");
					}
				}
			}
			if ((tem.length() > 0) && (!tem.contains(fragment.resource.getString(R.string.title_dial))))
			{
				fragment.calllog_listView.setVisibility(View.GONE);
				// Typed text drives the contact filter while the call log list is hidden.
				KcDialFragment.adapter.getFilter().filter(tem);
				// Since && binds tighter than ||, the banner hides if the award switch is on, or
				// if the user is not logged in. It also hides if the stored number is shorter than
				// 3 characters and a bind hint exists. For example, a logged-in user with number
				// "" and hint "x" hides it.
				if (PrefsUtil.getBoolean(fragment.mContext,
						"RegAwardSwitch", false)
						|| (!fragment.isLogin())
						|| (PrefsUtil.getString(fragment.mContext, "PREFS_PHONE_NUMBER").length() < 3)
						&& (PrefsUtil.getString(fragment.mContext, "JKey_BindPhoneNumberHint").length() > 0))
					fragment.setNewPeoPleVisibility(false);
			}
			else
			{
				// For empty input the call log returns and the search results are emptied, with
				// the adapter notified so the cleared list is redrawn.
				fragment.setNewPeoPleVisibility(fragment.is_show_people);
				fragment.calllog_listView.setVisibility(View.VISIBLE);
				KcPhoneCallHistory.CONTACTIONFOLIST.clear();
				KcDialFragment.adapter.notifyDataSetChanged();
			}
		}

	}
