package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * The dots under a gallery: the selected page's dot is lit.
 */
final class PageIndicatorListener implements AdapterView.OnItemSelectedListener {
    final Activity activity;
    final ImageView[] dots;
    private ResourceHelper helper = new ResourceHelper();

    PageIndicatorListener(Activity activity, ImageView[] dots) {
        this.activity = activity;
        this.dots = dots;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(helper.getDrawableId(activity,
                    i == position % dots.length ? "jzad_30_icon_page_indicator_focused" : "jzad_30_icon_page_indicator"));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
