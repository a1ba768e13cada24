/*
 * Runs app downloads on a pool of worker threads and lets callers install or open the downloaded
 * apps. Tasks posted through submit go to an AsyncController, which hands each AdItemParams to a
 * DownloadActionHandler bound to this controller. Results reach the shared handler as Messages
 * whose obj is the task, with a what code and, for most failures, an "error" string in the data
 * bundle.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class DownloadController {

	private AsyncController controller;

	private AppShopHelper util = new AppShopHelper();

	private String tag = "MulThreadDownloader";

	/**
	 * Every method here reports through this one handler, so its handling of each what code
	 * decides what the user sees.
	 */
	Handler handler = new DownloadHandler(this);

	/**
	 * The handler must be registered before start2 so the first posted task already has a
	 * receiver.
	 */
	public DownloadController(int maxThreads) {
		controller = new AsyncController("下载线程", maxThreads);
		controller.registerHandler(AdItemParams.class, new DownloadActionHandler(this));
		controller.start2();

		util.reportEvent(tag, controller.getName2() + "下载已经启动");
	}

	public void submit(AdItemParams viewHolder) {
		controller.post(viewHolder);
	}

	/* The names its users give the methods here. */

	public void enqueue(AdItemParams task) {
		submit(task);
	}

	public void installApp(AdItemParams task) {
		install(task);
	}

	public void openApp(AdItemParams task) {
		open(task);
	}

	public void startDownload(AdItemParams task) {
		download(task);
	}

	public void install(AdItemParams task) {
		// The file name from the listener wins, and the progress bar's name is only a fallback
		// when it is absent.
		String filename = task.getListener().getApkFileName();
		if (!StringUtils.isPresent(filename)) {
			filename = task.getProgressBar().getFileName();
		}
		// A name like "game.apk" passes, while an empty name or "game.zip" is rejected with code
		// -1 before the disk is touched.
		if ((!StringUtils.isPresent(filename)) || (filename.lastIndexOf(".apk") == -1)) {

			Message msg = new Message();
			msg.what = -1;
			msg.obj = task;
			Bundle bundle = msg.getData();
			bundle.putString("error", "不符合安装格式的文件!");
			handler.sendMessage(msg);
			return;
		}

		File file = new File(util.getDownloadDir(), filename);
		if (file.isFile()) {
			Uri uri = Uri.fromFile(file);
			Intent localIntent = new Intent(Intent.ACTION_VIEW);
			String type = "application/vnd.android.package-archive";
			localIntent.setDataAndType(uri, type);
			// parseInt needs a String, so the ad id and status code are joined as text, e.g. "123"
			// and 4 give 1234.
			try {
				// an id too long for an int request code opens the installer without one
				int activityCode = Integer.parseInt(task.getListener().getAdId()
						+ task.getStatusCode());
				((Activity) task.getContext())
						.startActivityForResult(localIntent, activityCode);
			} catch (Exception e) {
				// This also catches a context that is not an Activity, which would fail the cast.
				e.printStackTrace();
				task.getContext().startActivity(localIntent);
			}
			Message msg = new Message();
			msg.what = 2;
			msg.obj = task;
			handler.sendMessage(msg);
		} else {
			// A missing file clears its download record, keyed by the task text, so it can be
			// downloaded again.
			AdCacheDao dao = new AdCacheDao(task.getContext());
			dao.removeDownloadRecord(task.getText());
			Message msg = new Message();
			msg.what = -3;
			msg.obj = task;
			Bundle bundle = msg.getData();
			bundle.putString("error", "安装错误，安装文件不存在或格式错误，请重新下载!");

			handler.sendMessage(msg);
		}
	}

	public void open(AdItemParams task) {
		try {
			String appName = task.getListener().getPackageName();
			if (!StringUtils.isPresent(appName)) {
				appName = task.getProgressBar().getApppackagename();
			}
			Intent localIntent = new Intent();
			// getLaunchIntentForPackage returns null when the package has no launch activity, and
			// the exception from starting it lands in the catch.
			localIntent = task.getContext().getPackageManager()
					.getLaunchIntentForPackage(appName);
			task.getContext().startActivity(localIntent);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = -4;
			msg.obj = task;
			Bundle bundle = msg.getData();
			bundle.putString("error", "打开错误，应用未安装或安装错误，请重新安装!");

			handler.sendMessage(msg);
		}
	}

	public void download(AdItemParams task) {
		double freemb = util.getSdCardFreeMb();
		// At least 10 MB must be free, so 10.0 exactly goes to the error branch.
		if (freemb > 10.0D) {
			try {
				FileDownloader fds = new FileDownloader(task);
				// The bar's maximum is set from the total size before any progress arrives.
				task.getProgressBar().setMax(fds.getTotalSize());
				if (fds.isResumable()) {
					// A file that is already complete is not fetched again, and code -2 carries
					// its size instead.
					if (!fds.isDownloaded()) {
						fds.start5(handler, task, new ProgressNotifier(this, task));
					} else {
						Message msg = new Message();
						msg.what = -2;
						msg.obj = task;
						msg.getData().putInt("size", fds.getTotalSize());
						Bundle bundle = msg.getData();
						bundle.putString("error", "文件已经下载");
						handler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = -1;
					msg.obj = task;
					Bundle bundle = msg.getData();
					bundle.putString("error", "文件不存在或者网络不稳定");
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = task;
				Bundle bundle = msg.getData();
				bundle.putString("error", "文件下载失败[文件不存在或者网络不稳定]");
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = task;
			Bundle bundle = msg.getData();
			bundle.putString("error", "无sd卡或sd剩余空间不足");
			handler.sendMessage(msg);
		}
	}
}
