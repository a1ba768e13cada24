package com.jalmetix.ads;

import android.view.View;

/**
 * Footer tap for the first "more" page: it shows the progress bar, then fetches on a worker
 * thread. On a RecommendView it shows the loading state before the next page is fetched.
 */
final class LoadMoreClickListener   implements View.OnClickListener {
    final StorePage owner;
    final RecommendView recommendView;

    LoadMoreClickListener(StorePage owner) {
        this.owner= owner;
        this.recommendView = null;
    }

    LoadMoreClickListener(RecommendView view)
    {
        this.owner = null;
        this.recommendView = view;
    }

    @Override
    public void onClick(View v) {
        if (recommendView != null) {
            recommendView.loadMoreButton.setText("正在加载中. . .");
            recommendView.loadMoreProgress.setVisibility(0);
            recommendView.startLoadMore();
            return;
        }
        owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
        owner.loadMoreBar.setVisibility(View.VISIBLE);
        owner.startFetch();
    }
}
