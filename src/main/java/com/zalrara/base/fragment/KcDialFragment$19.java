/*
 * Runs the fragment's setAnimation when the dialog it is attached to is cancelled.
 */
package com.zalrara.base.fragment;

import android.content.DialogInterface;

	class KcDialFragment$19 implements DialogInterface.OnCancelListener
	{
		final KcDialFragment fragment;

		KcDialFragment$19(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onCancel(DialogInterface paramDialogInterface) {
			fragment.setAnimation();
		}
	}
