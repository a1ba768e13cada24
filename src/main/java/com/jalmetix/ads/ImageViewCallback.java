/*
 * Finishes an icon load for DetailPageView: it sets the bitmap on the root-layout view tagged with
 * that URL, and does nothing if either is missing.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewCallback implements BitmapCallback {
    final DetailPageView detailPageView;
    ImageViewCallback(DetailPageView detailPageView) {
        this.detailPageView = detailPageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap iconBitmap, String url) {
        ImageView appIconWidget = (ImageView)detailPageView.rootLayout.findViewWithTag((String)url);
        if (appIconWidget != null && iconBitmap != null)
            appIconWidget.setImageBitmap(iconBitmap);
    }
}
