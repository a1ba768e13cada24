/*
 * Footer click handler: it shows the loading text and the progress bar, then starts a background
 * page fetch through StorePage.startFetch.
 */
package com.jalmetix.ads;

import android.view.View;

final class LoadMoreClickListener   implements View.OnClickListener {

    final StorePage owner;

    LoadMoreClickListener(StorePage owner) {
        this.owner= owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
        owner.loadMoreBar.setVisibility(View.VISIBLE);
        owner.startFetch();
    }

}
