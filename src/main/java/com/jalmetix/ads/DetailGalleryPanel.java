/*
 * Builds the large-image gallery of a detail screen. createView inflates the layout and must run
 * first, because bindGallery looks up the gallery and indicator container inside that layout.
 * bindGallery takes the item list and start position from the shared AppContext instance and plugs
 * an ImageGridAdapter into the gallery. When there is more than one item, it adds one indicator
 * dot per item and passes the dots to a PageIndicatorListener on the gallery.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmetix.common.component.JZADGallery;

import java.util.List;

public class DetailGalleryPanel {
    private Activity activity;
    private LinearLayout layout;
    private AppShopHelper resources = new AppShopHelper();

    public DetailGalleryPanel(Activity activity) {
        this.activity = activity;
    }

    public View createView() {
        layout = (LinearLayout) resources
                .inflateLayoutByName(activity, "jzad_30_detail_bigimg_large");
        return layout;
    }

    public void bindGallery() {
        List items = AppContext.getInstance().items;
        int position = AppContext.getInstance().position;
        JZADGallery gallery = (JZADGallery) resources
                .findViewByName(activity, "jzad_30_tab_content_recom_GuidePages", layout);
        ViewGroup vg = (ViewGroup) resources
                .findViewByName(activity, "jzad_30_tab_content_recom_ViewGroup", layout);
        // Clearing first stops dots from an earlier bind from piling up; with exactly one item the
        // container is hidden and no dots are added below.
        vg.removeAllViews();
        if (items.size() == 1) vg.setVisibility(View.GONE);
        ImageGridAdapter imageAdapter = new ImageGridAdapter(activity, items,
                "bigimgOFdetailClick", null, gallery);
        gallery.setAdapter(imageAdapter);
        gallery.setSelection(position);
        gallery.setOnItemClickListener(new FinishActivityClickListener(imageAdapter));
        if ((items != null) && (items.size() > 1)) {
            int count = items.size();
            ImageView[] img1 = new ImageView[count];
            // Each dot is a 7.33 dp square with pixel margins; e.g. with 4 items and position 2,
            // dots 0, 1 and 3 get the plain drawable and dot 2 the focused one, matching the
            // selection set above.
            for (int i = 0; i < count; i++) {
                ImageView mImageView = new ImageView(activity);
                int wIndicatoritm = resources.dpToPx(activity, 7.33F);
                int hIndicatoritm = resources.dpToPx(activity, 7.33F);
                LinearLayout.LayoutParams lllIndicatoritem = new LinearLayout.LayoutParams(wIndicatoritm,
                        hIndicatoritm);
                lllIndicatoritem.setMargins(5, 0, 5, 15);
                mImageView.setLayoutParams(lllIndicatoritem);
                // 默认点
                img1[i] = mImageView;
                if (i == position) {// 当前选中的指示点
                    int selectedId = resources.getDrawableId(activity,
                            "jzad_30_icon_page_indicator_focused");
                    img1[i].setBackgroundResource(selectedId);
                } else {
                    int unselectedId = resources.getDrawableId(activity,
                            "jzad_30_icon_page_indicator");
                    img1[i].setBackgroundResource(unselectedId);
                }
                vg.addView(img1[i]);
            }
            // The listener receives the same dot array whose views were just added to the
            // container.
            gallery.setOnItemSelectedListener(new PageIndicatorListener(activity, img1));
        }
    }
}
