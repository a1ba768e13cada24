package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;

/**
 * "我来说说": the comment editor.
 */
final class FirstCommentListener implements View.OnClickListener {
    final AppDetailView owner;
    final Activity activity;
    final AppInfo item;

    FirstCommentListener(AppDetailView owner, Activity activity, AppInfo item) {
        this.owner = owner;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.openReComment(activity, item);
    }
}
