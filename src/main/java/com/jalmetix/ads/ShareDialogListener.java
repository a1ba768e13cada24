package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;

/**
 * The cancel button (jzad_30_cancelButton_layout) asks before the download is cancelled.
 */
final class ShareDialogListener implements View.OnClickListener {
    final AppDetailView owner;
    final Activity activity;
    final AppInfo item;
    final String id;

    ShareDialogListener(AppDetailView owner, Activity activity, AppInfo item, String id) {
        this.owner = owner;
        this.activity = activity;
        this.item = item;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        owner.showCancelDialog(activity, owner.progressBar, item.getKey(), item, "", id);
    }
}
