/*
 * Click handler that asks the owning download list adapter to launch the installed app for its
 * item.
 */
package com.jalmetix.ads;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
	final DownloadListAdapter owner;
	final AppInfo item;
	
	DetailClickListener(DownloadListAdapter owner, AppInfo item) {
		this.owner = owner;
		this.item = item;
	}
	
	public void onClick(View view) {
		owner.launchInstalledApp(owner.activity, item);
	}
}
