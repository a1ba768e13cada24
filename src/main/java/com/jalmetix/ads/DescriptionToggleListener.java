/*
 * Click handler for the description text that flips the detail page between its short and long
 * line limits.
 */
package com.jalmetix.ads;

import android.view.View;

final class DescriptionToggleListener implements View.OnClickListener {
    final DetailPageView detailPageView;
    DescriptionToggleListener(DetailPageView detailPageView) {
        this.detailPageView = detailPageView;
    }

    @Override
    public void onClick(View view) {
        detailPageView.toggleLines(detailPageView.activity, detailPageView.contentText);
    }
}
