package com.jalmetix.ads;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Footer tap added after a partial first load; it behaves the same as LoadMoreClickListener.
 * On the store's tabs it shows the loading tip and runs the server load again on a new thread;
 * on a RecommendView, a tap after an error loads the first page again on a new thread.
 */
final class RetryClickListener implements View.OnClickListener {
    final StorePage owner;
    final AdTabManager tabManager;
    final RecommendView recommendView;

    RetryClickListener(StorePage owner) {
        this.owner= owner;
        this.tabManager = null;
        this.recommendView = null;
    }

    RetryClickListener(AdTabManager main) {
        this.owner = null;
        this.tabManager = main;
        this.recommendView = null;
    }

    RetryClickListener(RecommendView view) {
        this.owner = null;
        this.tabManager = null;
        this.recommendView = view;
    }

    @Override
    public void onClick(View v) {
        if (tabManager != null) {
            this.tabManager.tipLayout.setVisibility(LinearLayout.VISIBLE);
            new RetryLoadThread(this).start();
        } else if (recommendView != null) {
            RetryThread task =  new RetryThread (this);
            task.start();
        } else {
            owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
            owner.loadMoreBar.setVisibility(View.VISIBLE);
            owner.startFetch();
        }
    }
}
