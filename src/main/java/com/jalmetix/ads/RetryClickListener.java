/*
 * Footer click handler installed by appendResult; it shows the loading state and starts another
 * page fetch via startFetch.
 */
package com.jalmetix.ads;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final StorePage owner;

    RetryClickListener(StorePage owner) {
        this.owner= owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
        owner.loadMoreBar.setVisibility(View.VISIBLE);
        owner.startFetch();
    }

}
