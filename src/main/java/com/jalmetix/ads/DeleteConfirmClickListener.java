/*
 * Click handler that opens the adapter's delete confirmation dialog for a downloaded item, passing
 * the item's URL and two fixed Chinese prompt strings.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;

final class DeleteConfirmClickListener implements View.OnClickListener {
	final DownloadListAdapter owner;
	final AppInfo item;
	
	DeleteConfirmClickListener(DownloadListAdapter owner, AppInfo item) {
		this.owner = owner;
		this.item = item;
	}
	
	public void onClick(View view) {
		this.owner.showUninstallDialog(this.owner.activity, this.item.getUrl(), this.item, "已下载将被删除", "是否删除");
	}
}
