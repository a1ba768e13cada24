package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;

/**
 * "点击此处查看更多评论": the comment list of the app.
 */
final class CommentLoadMoreListener implements View.OnClickListener {
    final AppDetailView owner;
    final Activity activity;
    final AppInfo item;

    CommentLoadMoreListener(AppDetailView owner, Activity activity, AppInfo item) {
        this.owner = owner;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.openComment(activity, item);
    }
}
