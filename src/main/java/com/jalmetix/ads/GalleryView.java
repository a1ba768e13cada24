/*
 * Shows a full-size image gallery with a row of page indicator dots. createView inflates the
 * layout and then populates it. populateGallery reads the list and start position that other code
 * leaves in the GalleryCache singleton and builds an ImageGalleryAdapter over them. It wires item
 * clicks to CloseOnItemClickListener and selection changes to PageIndicatorListener.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmetix.common.component.JZADGallery;

import java.util.List;

/**
 * Builds the full-size image gallery from the items and selected position shared through GalleryCache.
 */
public class GalleryView {
    
    private Activity activity;
    private ResourceHelper resourceHelper = new ResourceHelper();
    
    private LinearLayout layout;
    
    public GalleryView(Activity activity) {
        this.activity = activity;
    }
    
    public View createView() {
        View view;
        // Inflation must come first, since populateGallery looks its views up inside layout.
        layout = (LinearLayout) resourceHelper.inflateLayoutByName(activity, "jzad_30_detail_bigimg_large");
        populateGallery();
        view = layout;
        return view;
    }
    
    /**
     * Old dots are removed before new ones are added, so calling this again on the same layout
     * does not duplicate the indicators.
     */
    public void populateGallery() {
        List items = GalleryCache.getInstance().items;
        int position = GalleryCache.getInstance().selectedPosition;
        JZADGallery gallery = (JZADGallery) resourceHelper.findViewByName(activity, "jzad_30_tab_content_recom_GuidePages", layout);
        ViewGroup container = (ViewGroup) resourceHelper.findViewByName(activity, "jzad_30_tab_content_recom_ViewGroup", layout);
        container.removeAllViews();
        // A single image needs no indicator, so the dot container is hidden.
        if (items.size() == 1) container.setVisibility(View.GONE);
        ImageGalleryAdapter adapter = new ImageGalleryAdapter(this.activity, items, "bigimgOFdetailClick", null, gallery);
        gallery.setAdapter(adapter);
        gallery.setSelection(position);
        gallery.setOnItemClickListener(new CloseOnItemClickListener(adapter));
        
        // one page indicator dot per image
        if (items != null && items.size() > 1) {
            // Each dot is 7.33 dp square, with margins of 5 pixels on each side and 15 below, and
            // the dot at the selected position gets the focused drawable. For example, with 4
            // items and position 2, the third dot is focused.
            int n = items.size();
            ImageView[] imageViews = new ImageView[n];
            for (int i = 0; i < n; i++) {
                ImageView imageView = new ImageView(this.activity);
                int width = resourceHelper.dpToPx(this.activity, 7.33F);
                int height = resourceHelper.dpToPx(this.activity, 7.33F);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                lp.setMargins(5, 0, 5, 15);
                imageView.setLayoutParams(lp);
                imageViews[i] = imageView;
                
                if (i == position) {
                    int drawableId = resourceHelper.getDrawableId(activity, "jzad_30_icon_page_indicator_focused");
                    imageViews[i].setBackgroundResource(drawableId);
                } else {
                    int drawableId = resourceHelper.getDrawableId(activity, "jzad_30_icon_page_indicator");
                    imageViews[i].setBackgroundResource(drawableId);
                }
                container.addView(imageViews[i]);
            }
            // PageIndicatorListener receives the same dot views that were just added to the
            // container.
            gallery.setOnItemSelectedListener(new PageIndicatorListener(activity, imageViews));
        }
    }
    
}
