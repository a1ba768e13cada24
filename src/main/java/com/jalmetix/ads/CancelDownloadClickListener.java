/*
 * Handles the cancel button on a download row. It passes the adapter's activity, the row's
 * progress bar, the item and its key, plus fixed title and message strings, to
 * DownloadListAdapter.showCancelDownloadDialog. The confirmation dialog, not this click, decides
 * what happens next.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;

import com.jalmetix.common.component.JZADProgressBar;

final class CancelDownloadClickListener implements View.OnClickListener {
	final DownloadListAdapter owner;
	final JZADProgressBar progressBar;
	final AppInfo item;

	CancelDownloadClickListener(DownloadListAdapter owner,
			JZADProgressBar progressBar, AppInfo item) {
		this.owner = owner;
		this.progressBar = progressBar;
		this.item = item;
	}

	public void onClick(View v) {
		DownloadListAdapter downloadListAdapter = owner;
		Activity activity = owner.activity;
		JZADProgressBar progressBar_Proxy = progressBar;
		String key = item.getKey();
		AppInfo downloadItem = item;
		AppConfig.getInstance();
		AppConfig.getInstance();
		downloadListAdapter
				.showCancelDownloadDialog(activity, progressBar_Proxy, key,
						downloadItem, "下载任务将被取消", "是否取消下载");
	}
}
