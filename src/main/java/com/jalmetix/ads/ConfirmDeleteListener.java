/*
 * Dialog handler that confirms deleting a download. It closes the dialog, drops the download's
 * cached task and progress, removes the stored record, reports the deletion on a background
 * thread, then rebuilds the adapter's groups.
 */
package com.jalmetix.ads;

import android.content.DialogInterface;

import com.jalmetix.common.component.JZADProgressBar;

import java.util.List;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DownloadListAdapter owner;
	final JZADProgressBar progressBar;
	final String key;
	final AppInfo item;
	
	ConfirmDeleteListener(DownloadListAdapter owner, JZADProgressBar progressBar, String key, AppInfo item) {
		this.owner = owner;
		this.progressBar = progressBar;
		this.key = key;
		this.item = item;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
		// The bar may be null; when present, its paused state is cleared.
		if(progressBar != null) {
			progressBar.setPause(false);
		}
		if(DownloadCache.downloadTasks.containsKey(key)) {
			DownloadCache.downloadTasks.remove(key);
			DownloadCache.downloadProgress.remove(key);
		}
		owner.statusStore.removeRecord(key);
		(new DeleteReportThread(this)).start();
		// Groups are rebuilt only after the record is removed, so the deleted item no longer
		// appears in the list.
		List list = owner.buildGroups();
		owner.clearGroups();
		owner.addGroups(list);
		owner.notifyDataSetChanged();
	}
}
