/*
 * Click listener that acts as a back button by finishing the activity of its owning
 * DownloadListPanel.
 */
package com.jalmetix.ads;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
    final DownloadListPanel owner;

    BackButtonListener(DownloadListPanel owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
