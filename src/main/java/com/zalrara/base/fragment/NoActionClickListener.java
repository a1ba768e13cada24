/*
 * Dialog click handler whose onClick is empty, so the button triggers no fragment action.
 */
package com.zalrara.base.fragment;

import android.content.DialogInterface;

	class NoActionClickListener implements DialogInterface.OnClickListener
	{
		final KcDialFragment fragment;

		NoActionClickListener(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onClick(DialogInterface dialog, int which)
		{
		}
	}
