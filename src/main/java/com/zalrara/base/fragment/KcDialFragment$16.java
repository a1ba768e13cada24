/*
 * Closes the fragment's system notice dialog on click.
 */
package com.zalrara.base.fragment;

import android.view.View;

	class KcDialFragment$16 implements View.OnClickListener
	{
		final KcDialFragment fragment;

		KcDialFragment$16(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onClick(View v)
		{
			fragment.system_dialog.dismiss();
		}
	}
