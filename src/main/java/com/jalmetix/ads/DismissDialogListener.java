/*
 * Dialog button handler that cancels and then dismisses the dialog without changing any list or
 * stored state.
 */
package com.jalmetix.ads;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final DownloadListAdapter owner;
	
	DismissDialogListener(DownloadListAdapter owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
	}
}
