/*
 * Opens the dial keyboard on click, but only when the static isopen flag says it is closed and the
 * click is not a fast double click.
 */
package com.zalrara.base.fragment;

import android.view.View;

import com.gl.la.AppUtil;

	class KeyboardOpenClickListener implements View.OnClickListener
	{
		final KcDialFragment fragment;

		KeyboardOpenClickListener(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onClick(View v)
		{
			if ((!AppUtil.isFastDoubleClick())
					&& (!KcDialFragment.isopen))
			{
				fragment.openOrCloseKeyboard(true);
			}
		}
	}
