/*
 * On tap, replaces the slow-network prompt with the screenshot grid. It builds the same
 * one-column-per-image grid that the detail page builds at once on fast networks.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

final class ScreenshotsClickListener implements View.OnClickListener {
    final DetailPageView detailPageView;
    final String[] images;
    ScreenshotsClickListener(DetailPageView detailPageView, String[] images) {
        this.detailPageView = detailPageView;
        this.images = images;
    }
    
    @Override
    public void onClick(View view) {
        List items = new ArrayList();
        // With an empty URL array, the prompt stays visible and the grid gets zero columns and
        // zero width.
        if (images.length > 0) {
            detailPageView.imageTextLayout.setVisibility(View.GONE);
            detailPageView.imageGrid.setVisibility(View.VISIBLE);
            for (String image : images) {
                AppInfo app = new AppInfo();
                app.setImageUrl(image);
                items.add(app);
            }
        }
        detailPageView.imageGrid.setNumColumns(items.size());
        // The width is the column count times the scaled column width; for example, two URLs give
        // twice the scaled 160.
        int width = items.size() * detailPageView.resourceHelper.scaleWidth(detailPageView.activity, detailPageView.itemWidth);
        detailPageView.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageGalleryAdapter adapter = new ImageGalleryAdapter(detailPageView.activity, items, "bigimgOFdetail", detailPageView.imageGrid, null);
        detailPageView.imageGrid.setAdapter(adapter);
        ItemActionListener l = new ItemActionListener(adapter);
        detailPageView.imageGrid.setOnItemClickListener(l);
    }
}
