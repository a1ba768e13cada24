/*
 * Runs the fragment's setAnimation whenever the dialog this listener is attached to is cancelled.
 */
package com.zalrara.base.fragment;

import android.content.DialogInterface;

	class DialogCancelAnimationListener implements DialogInterface.OnCancelListener
	{
		final KcDialFragment fragment;

		DialogCancelAnimationListener(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onCancel(DialogInterface paramDialogInterface) {
			fragment.setAnimation();
		}
	}
