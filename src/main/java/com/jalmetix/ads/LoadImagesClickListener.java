package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;

/**
 * On a slow network the screenshots load only when the user taps for them.
 */
final class LoadImagesClickListener implements View.OnClickListener {
    final AppDetailView owner;
    final AppInfo item;
    final Activity activity;

    LoadImagesClickListener(AppDetailView owner, AppInfo item, Activity activity) {
        this.owner = owner;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        owner.showImages(activity, item);
    }
}
