package com.jalmetix.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.jalmetix.common.component.JZADProgressBar;

/**
 * "是" of the detail's cancel-download dialog: the download stops, its stored rows go, and the
 * bar turns back to "下载" with the share button in place of cancel.
 */
final class ResumeClickListener implements DialogInterface.OnClickListener {
    final AppDetailView owner;
    final JZADProgressBar progressBar;
    final AppInfo item;
    final String key;
    final String adType;
    final Activity activity;

    ResumeClickListener(AppDetailView owner, JZADProgressBar progressBar, AppInfo item, String key, String adType, Activity activity) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.item = item;
        this.key = key;
        this.adType = adType;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        dialog.dismiss();
        progressBar.setPause(false);
        DownloadCache.downloadTasks.remove(key);
        DownloadCache.downloadProgress.remove(key);
        owner.repository.removeRecord(key);
        new Handler().post(new DownloadResetTask(this, key));
        owner.cancelLayout.setVisibility(View.GONE);
        owner.shareLayout.setVisibility(View.VISIBLE);
    }
}
