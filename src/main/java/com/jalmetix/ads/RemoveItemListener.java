/*
 * Dialog handler that removes one stored record by key and rebuilds the adapter's groups. Unlike
 * ConfirmDeleteListener, it leaves cached download tasks and progress untouched and sends no
 * report.
 */
package com.jalmetix.ads;

import android.content.DialogInterface;

import java.util.List;

final class RemoveItemListener implements DialogInterface.OnClickListener {
	final DownloadListAdapter owner;
	final String key;
	
	RemoveItemListener(DownloadListAdapter owner, String key) {
		this.owner = owner;
		this.key = key;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
		owner.statusStore.removeRecord(key);
		List grps = owner.buildGroups();
		owner.clearGroups();
		owner.addGroups(grps);
		owner.notifyDataSetChanged();
	}
}
