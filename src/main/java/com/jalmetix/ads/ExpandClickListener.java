package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;

/**
 * The expand row, or the description itself, expands or folds the description.
 */
final class ExpandClickListener implements View.OnClickListener {
    final AppDetailView owner;
    final Activity activity;

    ExpandClickListener(AppDetailView owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        owner.toggleExpand(activity, owner.descriptionText, owner.expandText, owner.expandIcon);
    }
}
