package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;

/**
 * The share button (jzad_30_shareButton_layout) shares the app.
 */
final class StoreClickListener implements View.OnClickListener {
    final AppDetailView owner;
    final Activity activity;
    final AppInfo item;

    StoreClickListener(AppDetailView owner, Activity activity, AppInfo item) {
        this.owner = owner;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.shareApp(activity, item);
    }
}
