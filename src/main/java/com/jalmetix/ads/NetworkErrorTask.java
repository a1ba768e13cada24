/*
 * Posted to a Handler after a failed download: it resets progress, clicks the progress bar and the
 * button, drops the URL from active downloads and shows a toast.
 */
package com.jalmetix.ads;

import android.widget.Toast;

final class NetworkErrorTask implements Runnable {

	final FileDownloader downloader;

	final AdItemParams task;

	NetworkErrorTask(FileDownloader downloader2, AdItemParams task2) {
		downloader = downloader2;
		task = task2;
	}

	@Override
	public void run() {
		task.setProgress(0);
		task.getProgressBar().performClick();
		if (task.getButton() != null) {
			task.getButton().performClick();
		}
		AdCache.activeDownloads.remove(task.getText());

		Toast.makeText(task.getContext(), "网络不稳定,请稍后继续下载", Toast.LENGTH_LONG).show();
	}

}
