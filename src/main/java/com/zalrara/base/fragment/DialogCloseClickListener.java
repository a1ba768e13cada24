/*
 * Dismisses the fragment's dialog on click, ignoring clicks that AppUtil reports as a fast double
 * click.
 */
package com.zalrara.base.fragment;

import android.view.View;

import com.gl.la.AppUtil;

	class DialogCloseClickListener implements View.OnClickListener
	{
		final KcDialFragment fragment;

		DialogCloseClickListener(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onClick(View v)
		{
			if (!AppUtil.isFastDoubleClick())
			{
				fragment.dialog.dismiss();
			}
		}
	}
