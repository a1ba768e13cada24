/*
 * Install button handler that calls DownloadListAdapter.installApk with the adapter's activity and
 * the row's item.
 */
package com.jalmetix.ads;

import android.view.View;

final class InstallClickListener implements View.OnClickListener {
	final DownloadListAdapter owner;
	final AppInfo item;

	InstallClickListener(DownloadListAdapter owner, AppInfo item) {
		this.owner = owner;
		this.item = item;
	}

	public void onClick(View v) {
		owner.installApk(owner.activity, item);
	}
}
