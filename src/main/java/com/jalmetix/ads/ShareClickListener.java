package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;

/**
 * A tap on the description expands or folds it (the name is the original one).
 */
final class ShareClickListener implements View.OnClickListener {
    final AppDetailView owner;
    final Activity activity;

    ShareClickListener(AppDetailView owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        owner.toggleExpand(activity, owner.descriptionText, owner.expandText, owner.expandIcon);
    }
}
