/*
 * Click handler that finishes the activity of the page it belongs to; each constructor sets
 * exactly one target, and detailView's activity is used whenever it is set.
 */
package com.jalmetix.ads;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final StorePage owner;
    final AppDetailView detailView;

    BackClickListener(StorePage owner) {
        this.owner= owner;
        this.detailView = null;
    }

    BackClickListener(AppDetailView owner) {
        this.owner = null;
        this.detailView = owner;
    }

    @Override
    public void onClick(View v) {
        (detailView != null ? detailView.activity : owner.activity).finish();
    }
}
