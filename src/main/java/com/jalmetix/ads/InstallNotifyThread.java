/*
 * Reports one install notification on a worker thread by building a single ActionRecord with click
 * type "1" and the task listener's ids, then passing it to fetchPushInfo.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class InstallNotifyThread extends Thread {

	final FileDownloader downloader;

	final String fileName;

	final AdItemParams task;

	InstallNotifyThread(FileDownloader downloader2, String fileName2, AdItemParams task2) {
		downloader = downloader2;
		fileName = fileName2;
		task = task2;
	}

	@Override
	public void run() {
		Looper.prepare();
		List listInfo = new ArrayList();
		ActionRecord pushInfo = new ActionRecord();

		pushInfo.setFileName(fileName);

		pushInfo.setClickType("1");
		pushInfo.setAppId(task.getListener().getAppId());
		pushInfo.setAdId(task.getListener().getAdId());
		pushInfo.setPlacementId(task.getListener().getPlacementId());

		listInfo.add(pushInfo);
		downloader.util.fetchPushInfo(task.getContext(), listInfo);

		// Quitting before loop means loop only runs messages already due, then returns so the
		// thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();

	}
}
