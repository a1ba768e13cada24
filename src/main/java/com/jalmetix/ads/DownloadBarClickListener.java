/*
 * Keeps a download progress bar, an optional button and two layouts in step with one app's
 * download state, and turns taps into queue, stop, install or launch actions. The constructor
 * reads status and byte counts from AppInfo to pick a label and button id. If DownloadCache.tasks
 * already holds the app's key, it rebinds that task's AdItemParams to these views. onClick then
 * branches on the bar's current label text plus its pause flag, so that label is the state shared
 * between construction and every later click. Only type "21" also swaps primaryLayout and
 * secondaryLayout.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

import java.io.File;

public class DownloadBarClickListener implements View.OnClickListener {

	Context context;
	private JZADProgressBar progressBar;
	/**
	 * Used only in the install branch, to turn the app key into an APK file name and find the
	 * download directory.
	 */
	AppShopHelper appShopHelper = new AppShopHelper();
	AppInfo appInfo;
	String type;
	String packageName;
	private JZADButton button;
	private LinearLayout primaryLayout, secondaryLayout;
	/**
	 * Snapshot taken from AppInfo once at construction; clicks never refresh these.
	 */
	private int downloaded, total, status;
	/**
	 * Used only for type "27", to drop the cached task by app id when a download or upgrade
	 * starts.
	 */
	private AdCacheDao cacheDao;

	/**
	 * title and button may be null and are checked. The two layouts are touched only when type is
	 * "21", so they must be non-null then. type must be non-null because every branch calls
	 * type.equals.
	 */
	public DownloadBarClickListener(Context context, JZADProgressBar progressBar,
                                  AppInfo appInfo, String type, String packageName,
                                  TextView title, final JZADButton button,
                                  LinearLayout primaryLayout, LinearLayout secondaryLayout) {
		this.context = context;
		this.progressBar = progressBar;
		this.appInfo = appInfo;
		this.type = type;
		this.packageName = packageName;
		this.button = button;
		this.primaryLayout = primaryLayout;
		this.secondaryLayout = secondaryLayout;
		cacheDao = new AdCacheDao(context);

		downloaded = appInfo.getDownloaded();
		total = appInfo.getTotal();
		status = appInfo.getStatus();

		// The bar shows downloaded out of total, e.g. 300 of 1200 fills a quarter. The
		// finished-state branches below reset progress to 0; the resume branch keeps it.
		progressBar.setMax(total);
		progressBar.setProgress(downloaded);
		progressBar.setPause(false);
		// Status 1 splits on the counts: 1200/1200 gets the install label and id 5, while 300/1200
		// or 0/0 gets the resume label and id 3. With downloaded greater than total, neither case
		// matches and the label is left as it was.
		if (status == 1) {
			// Requiring nonzero counts sends an empty 0/0 record to the resume case, not to
			// install.
			if (downloaded == total && downloaded != 0 && total != 0) {
				progressBar.setText_label("\u5b89\u88c5");
				progressBar.setProgress(0);
				progressBar.setText_percent("");
				progressBar.setText_percentSize("");
				if (button != null) {
					button.setText("\u5b89\u88c5");
					button
							.setmId(5);
				}
				if (type.equals("21")) {
					primaryLayout.setVisibility(View.VISIBLE);
					secondaryLayout.setVisibility(View.GONE);
				}
			} else if ((downloaded == total && downloaded == 0)
					|| (downloaded < total)) {
				progressBar.setText_label("\u7ee7\u7eed");
				if (button != null) {
					button.setText("\u7ee7\u7eed");
					button
							.setmId(3);
				}
				if (type.equals("21")) {
					primaryLayout.setVisibility(View.GONE);
					secondaryLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (status == 2) {
			progressBar.setText_label("\u6253\u5f00");
			progressBar.setProgress(0);
			progressBar.setText_percent("");
			progressBar.setText_percentSize("");
			if (title != null) {
				title.setVisibility(View.GONE);
			}
			if (button != null) {
				button.setText("\u6253\u5f00");
				button
						.setmId(6);
			}
			if (type.equals("21")) {
				primaryLayout.setVisibility(View.VISIBLE);
				secondaryLayout.setVisibility(View.GONE);
			}
		} else if (status == 22) {
			progressBar.setText_label("\u6253\u5f00");
			progressBar.setProgress(0);
			progressBar.setText_percent("");
			progressBar.setText_percentSize("");
			if (title != null) {
				title.setVisibility(View.GONE);
			}
			if (button != null) {
				button.setText("\u6253\u5f00");
				button
						.setmId(6);
			}
			if (type.equals("21")) {
				primaryLayout.setVisibility(View.VISIBLE);
				secondaryLayout.setVisibility(View.GONE);
			}
		} else if (status == 3) {
			progressBar.setText_label("\u5347\u7ea7");
			progressBar.setProgress(0);
			progressBar.setText_percent("");
			progressBar.setText_percentSize("");
			if (title != null) {
				title.setVisibility(View.GONE);
			}
			if (button != null) {
				button.setText("\u5347\u7ea7");
				button
						.setmId(7);
			}
			if (type.equals("21")) {
				primaryLayout.setVisibility(View.VISIBLE);
				secondaryLayout.setVisibility(View.GONE);
			}
		} else if (status == 4) {
			progressBar.setText_label("\u5b89\u88c5");
			progressBar.setProgress(0);
			progressBar.setText_percent("");
			progressBar.setText_percentSize("");
			if (button != null) {
				button.setText("\u5b89\u88c5");
				button
						.setmId(5);
			}
			if (type.equals("21")) {
				primaryLayout.setVisibility(View.VISIBLE);
				secondaryLayout.setVisibility(View.GONE);
			}
		} else if (status == 0) {
			progressBar.setText_label("\u4e0b\u8f7d");
			progressBar.setProgress(0);
			progressBar.setText_percent("");
			progressBar.setText_percentSize("");
			if (button != null) {
				button.setText("\u4e0b\u8f7d");
				button
						.setmId(2);
			}
			if (type.equals("21")) {
				primaryLayout.setVisibility(View.VISIBLE);
				secondaryLayout.setVisibility(View.GONE);
			}
		}

		// Attach this view to a download task that is already running
		if (DownloadCache.tasks != null && DownloadCache.tasks.size() > 0) {
			// A running task overrides the status-based label chosen above. Its params are pointed
			// at this context and type, and max, file name and package are copied from the task's
			// old bar before it is replaced at the end.
			if (DownloadCache.tasks.containsKey(appInfo.getKey())) {
				AdItemParams params = (AdItemParams) DownloadCache.tasks
						.get(appInfo.getKey());
				params.setContext(context);
				params.setStatusCode(type);
				params.setStyleKey(packageName);
				progressBar.setMax(params.getProgressBar().getMax());
				progressBar.setFileName(params.getProgressBar().getFileName());
				progressBar.setApppackagename(params.getProgressBar()
						.getApppackagename());

				if (type.equals("21")
						|| type.equals("26")) {
					// The old bar's pause flag decides the label. When it is true, the bar gets
					// the label that onClick's stop branch expects, with id 4. When it is false,
					// it gets the resume label with id 3.
					if (params.getProgressBar().isPause()) {
						progressBar.setText_label("\u6682\u505c");
						progressBar.setPause(true);
						if (button != null) {
							button.setText("\u6682\u505c");
							button
									.setmId(4);
							button.setPause(true);
						}
						if (type.equals("21")) {
							primaryLayout.setVisibility(View.GONE);
							secondaryLayout.setVisibility(View.VISIBLE);
						}
					} else {
						progressBar.setText_label("\u7ee7\u7eed");
						progressBar.setPause(false);
						if (button != null) {
							button.setText("\u7ee7\u7eed");
							button
									.setmId(3);
							button.setPause(false);
						}
						if (type.equals("21")) {
							primaryLayout.setVisibility(View.GONE);
							secondaryLayout.setVisibility(View.VISIBLE);
						}
					}
					params.setProgressBar(progressBar);
					if (button != null) {
						params.setButton(button);
					}
				} else if (type.equals("50")) {
					progressBar.setText_label("\u6b63\u5728\u4e0b\u8f7d");
					progressBar.setPause(true);
					params.setProgressBar(progressBar);
				} else {
					progressBar.setText_label("\u4e0b\u8f7d\u4e2d");
					progressBar.setText_percent("");
					progressBar.setText_percentSize("");
					if (button != null) {
						button.setText("\u4e0b\u8f7d\u4e2d");
						button
								.setmId(8);
						button.setPause(true);
					}
				}
			}
		}
	}

	/**
	 * Branches are tested in order against the label text. Labels that match none, such as the one
	 * set with id 8, make taps do nothing.
	 */
	@Override
	public void onClick(View v) {

		// Start branch: the pause flag is set true, which the stop branch below reads as the
		// running state.
		if (progressBar.getText_label().equals(
				"\u4e0b\u8f7d")
				&& !progressBar.isPause()) {
			progressBar.setPause(true);
			if (button != null) {
				button.setPause(true);
			}
			if (type.equals("21")
					|| type.equals("26")) {
				progressBar.setText_label("\u6682\u505c");
				if (button != null) {
					button.setText("\u6682\u505c");
					button
							.setmId(4);
				}
				if (type.equals("21")) {
					primaryLayout.setVisibility(View.GONE);
					secondaryLayout.setVisibility(View.VISIBLE);
				}
			} else if (type.equals("50")) {
				progressBar.setText_label("\u6b63\u5728\u4e0b\u8f7d");
			} else {
				progressBar.setText_label("\u4e0b\u8f7d\u4e2d");
				progressBar.setProgress(0);
				progressBar.setText_percent("");
				progressBar.setText_percentSize("");
				if (button != null) {
					button.setText("\u4e0b\u8f7d\u4e2d");
					button
							.setmId(8);
				}
			}
			// The first object is replaced whenever a button exists, so only one variant reaches
			// the queue.
			AdItemParams params = new AdItemParams(context, progressBar,
					appInfo.getKey(), appInfo, type, packageName);
			if (button != null) {
				params = new AdItemParams(context, progressBar,
						appInfo.getKey(), appInfo, type, button, packageName);
			}
			// The queued params share this progressBar and button, so whatever consumes the queue
			// updates these same views.
			DownloadCache.queue.enqueue(params);
			// For type "27", the cached task is removed by app id before the entry report thread
			// starts. The report threads receive this listener.
			if (type.equals("27")) {
				cacheDao.removeTask(appInfo.getAppId());
				new ReportEntryThread(this).start();
			}
			new DownloadReportThread(this).start();
		} else if (progressBar.getText_label().equals(
				"\u5347\u7ea7")
				&& !progressBar.isPause()) {
			// Same steps as the start branch, but it starts the upgrade report threads instead.
			progressBar.setPause(true);
			if (button != null) {
				button.setPause(true);
			}
			if (type.equals("21")
					|| type.equals("26")) {
				progressBar.setText_label("\u6682\u505c");
				if (button != null) {
					button.setText("\u6682\u505c");
					button
							.setmId(4);
				}
				if (type.equals("21")) {
					primaryLayout.setVisibility(View.GONE);
					secondaryLayout.setVisibility(View.VISIBLE);
				}
			} else if (type.equals("50")) {
				progressBar.setText_label("\u6b63\u5728\u4e0b\u8f7d");
			} else {
				progressBar.setText_label("\u4e0b\u8f7d\u4e2d");
				progressBar.setProgress(0);
				progressBar.setText_percent("");
				progressBar.setText_percentSize("");
				if (button != null) {
					button.setText("\u4e0b\u8f7d\u4e2d");
					button
							.setmId(8);
				}
			}
			AdItemParams params = new AdItemParams(context, progressBar,
					appInfo.getKey(), appInfo, type, packageName);
			if (button != null) {
				params = new AdItemParams(context, progressBar,
						appInfo.getKey(), appInfo, type, button, packageName);
			}
			DownloadCache.queue.enqueue(params);
			if (type.equals("27")) {
				cacheDao.removeTask(appInfo.getAppId());
				new UpgradeReportEntryThread(this).start();
			}
			new UpgradeReportThread(this).start();
		} else if (progressBar.getText_label().equals(
				"\u7ee7\u7eed")
				&& !progressBar.isPause()) {
			// Resume branch: unlike the start branch, type "50" also gets the stop label here, and
			// no report thread is started.
			progressBar.setPause(true);
			if (button != null) {
				button.setPause(true);
			}
			if (type.equals("21")
					|| type.equals("26")
					|| type.equals("50")) {
				progressBar.setText_label("\u6682\u505c");
				if (button != null) {
					button.setText("\u6682\u505c");
					button
							.setmId(4);
				}
				if (type.equals("21")) {
					primaryLayout.setVisibility(View.GONE);
					secondaryLayout.setVisibility(View.VISIBLE);
				}
			} else {
				progressBar.setText_label("\u4e0b\u8f7d\u4e2d");
				progressBar.setProgress(0);
				progressBar.setText_percent("");
				progressBar.setText_percentSize("");
				if (button != null) {
					button.setText("\u4e0b\u8f7d\u4e2d");
					button
							.setmId(8);
				}
			}
			AdItemParams params = new AdItemParams(context, progressBar,
					appInfo.getKey(), appInfo, type, packageName);
			if (button != null) {
				params = new AdItemParams(context, progressBar,
						appInfo.getKey(), appInfo, type, button, packageName);
			}
			DownloadCache.queue.enqueue(params);
		} else if (progressBar.getText_label().equals(
				"\u6682\u505c")
				&& progressBar.isPause()) {
			// Stopping only removes the key from DownloadCache.tasks and does not touch the queue.
			// Clearing the flag and setting the resume label makes the next tap go through the
			// resume branch and enqueue again.
			DownloadCache.tasks.remove(appInfo.getKey());
			progressBar.setPause(false);
			if (button != null) {
				button.setPause(false);
			}
			progressBar.setText_label("\u7ee7\u7eed");
			if (button != null) {
				button.setText("\u7ee7\u7eed");
				button
						.setmId(3);
			}
			if (type.equals("21")) {
				primaryLayout.setVisibility(View.GONE);
				secondaryLayout.setVisibility(View.VISIBLE);
			}
		} else if (progressBar.getText_label().equals(
				"\u5b89\u88c5")) {
			// If the derived path is not a regular file, nothing is launched, but the layouts are
			// still reset below.
			try {
				String filename = appShopHelper
						.getFileNameFromPath(appInfo.getKey());
				File apkfile = new File(appShopHelper.getDownloadDir(),
						filename);
				if (apkfile.isFile()) {
					Uri uri = Uri.fromFile(apkfile);
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(uri,
							"application/vnd.android.package-archive");

					// The request code is the app id followed by the type as text, e.g. app id
					// "123" and type "21" give 12321. A non-numeric id, or a context that is not
					// an Activity, throws and falls back to a plain startActivity.
					try {
						// an id too long for an int request code opens the installer without one
						int requestCode = Integer.parseInt(appInfo.getAppId()
								+ this.type);
						((Activity) context).startActivityForResult(installIntent,
								requestCode);
					} catch (Exception e) {
						e.printStackTrace();
						context.startActivity(installIntent);
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (type.equals("21")) {
				primaryLayout.setVisibility(View.VISIBLE);
				secondaryLayout.setVisibility(View.GONE);
			}
		} else if (progressBar.getText_label().equals(
				"\u6253\u5f00")) {
			try {

				String apppackagename = appInfo.getPackageName();

				// Falls back to the package name stored on the bar when AppInfo has none.
				if (!StringUtils.isPresent(apppackagename)) {
					apppackagename = progressBar.getApppackagename();
				}

				Intent i = new Intent();
				PackageManager manager = context.getPackageManager();
				// getLaunchIntentForPackage returns null for a package with no launcher activity.
				// Any exception from the launch is printed, and the layouts are still reset.
				i = manager.getLaunchIntentForPackage(apppackagename);
				context.startActivity(i);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (type.equals("21")) {
				primaryLayout.setVisibility(View.VISIBLE);
				secondaryLayout.setVisibility(View.GONE);
			}

			// The open report thread starts even when the launch failed.
			new OpenReportThread(this).start();
		}
	}

}
