/*
 * Handles the declining button of the dialog built by showUninstallDialog; it cancels and then
 * dismisses the dialog and leaves the adapter untouched.
 */
package com.jalmetix.ads;

import android.content.DialogInterface;

final class DialogCancelClickListener implements
		DialogInterface.OnClickListener {
	final DownloadListAdapter owner;

	DialogCancelClickListener(DownloadListAdapter owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
	}
}
