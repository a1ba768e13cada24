/*
 * Opens the dial keypad on click.
 */
package com.zalrara.base.fragment;

import android.view.View;

import com.gl.la.AppUtil;

	class KcDialFragment$24 implements View.OnClickListener
	{
		final KcDialFragment fragment;

		KcDialFragment$24(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onClick(View v)
		{
			// The tap does nothing if it is a rapid repeat or the keypad is already open, so
			// opening never runs twice.
			if ((!AppUtil.isFastDoubleClick())
					&& (!KcDialFragment.isopen))
			{
				fragment.openOrCloseKeyboard(true);
			}
		}
	}
