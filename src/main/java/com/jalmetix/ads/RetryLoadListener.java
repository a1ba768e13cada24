package com.jalmetix.ads;

import android.view.View;

/**
 * A tap on the failed detail asks the server again.
 */
final class RetryLoadListener implements View.OnClickListener {
    final AppDetailView owner;

    RetryLoadListener(AppDetailView owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        new RefreshLoadThread(owner).start();
    }
}
