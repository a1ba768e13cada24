/*
 * Scroll listener for StorePage that limits image loading to visible rows and starts the next page
 * fetch when the footer comes into view at rest.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AbsListView;

class StoreScrollListener implements AbsListView.OnScrollListener {


    final StorePage owner;

    StoreScrollListener(StorePage owner) {
        this.owner= owner;
    }

    public void reportVisibleRange(){

        // One row before the first visible position is included; the end is clamped because the
        // footer's position equals the adapter count.
        int adjustedStart=owner.listView.getFirstVisiblePosition()-1;
        int adjustedEnd=owner.listView.getLastVisiblePosition();

        if(adjustedEnd>=owner.adapter.getCount()) {
            adjustedEnd=owner.adapter.getCount();
        }

        owner.imageLoader.setRange(adjustedStart, adjustedEnd);
        owner.imageLoader.resume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        owner.lastVisibleIndex = firstVisible + visibleCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        int itemCount=owner.adapter.getCount();

        if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            reportVisibleRange();

            // Items sit at positions 0 to itemCount-1, so itemCount is the footer: e.g. 20 items,
            // first 15 and 6 visible give 20. loadState 1 blocks a second fetch while one runs.
            if(owner.lastVisibleIndex==itemCount){
                if(owner.loadState==1){
                    owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
                    owner.loadMoreBar.setVisibility(View.VISIBLE);
                    owner.startFetch();
                }
            }

        } else if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                  scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING){

            owner.imageLoader.pause();
        }
    }
}
