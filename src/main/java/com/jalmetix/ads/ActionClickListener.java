/*
 * Click handler that asks the owning download list adapter to uninstall the given app, using the
 * adapter's activity.
 */
package com.jalmetix.ads;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final DownloadListAdapter owner;
	final AppInfo item;
	
	ActionClickListener(DownloadListAdapter owner, AppInfo item) {
		this.owner = owner;
		this.item = item;
	}
	
	public void onClick(View view) {
		owner.uninstallApp(owner.activity, item);
	}
}
