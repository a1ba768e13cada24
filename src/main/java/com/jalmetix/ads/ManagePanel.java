/*
 * Builds a management screen on top of the search layout. createView inflates it; initView then
 * relabels the title, hides the back button, download button and keyword bar, repositions the
 * search button and calls fillGrid. fillGrid shows a three-column grid of fixed entries. initView
 * reads the layout field, so createView must run first.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ManagePanel {
    AppShopHelper resources = new AppShopHelper();
    Activity activity;
    private TextView emptyText;
    private LinearLayout layout;
    private GridView manageGrid;

    public ManagePanel(Activity activity) {
        this.activity = activity;
    }

    public View createView() {
        layout = (LinearLayout) resources
                .inflateLayoutByName(activity, "jzad_30_2_search");
        return layout;
    }

    public void initView() {
        TextView title = (TextView) resources
                .findViewByName(activity, "jzad_30_TitleText", layout);
        title.setText(resources.getStringByName(activity, "jzad_30_2_Manage"));
        LinearLayout btnBack = (LinearLayout) resources
                .findViewByName(activity, "jzad_30_TitleReturnButtonLayout", layout);
        // The back button from the reused layout is hidden here.
        btnBack.setVisibility(View.GONE);
        LinearLayout btnSearch = (LinearLayout) resources
                .findViewByName(activity, "jzad_30_TitleSearchButtonLayout", layout);
        // Search opens type 29, the same target that OpenPage29ClickListener uses.
        btnSearch.setOnClickListener(new SearchOpenClickListener(this));
        // The search button gets a 45 by 45 dp box pinned to its parent's right edge with no
        // margins, and these RelativeLayout params require a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                resources.dpToPx(activity, 45.0F), resources.dpToPx(activity, 45.0F));
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnSearch.setGravity(Gravity.CENTER);
        btnSearch.setLayoutParams(params);
        LinearLayout btnDown = (LinearLayout) resources
                .findViewByName(activity, "jzad_30_TitleDownButtonLayout", layout);
        btnDown.setVisibility(View.GONE);
        LinearLayout searchBar = (LinearLayout) resources
                .findViewByName(activity, "jzad_30_2_SearchKeywordsLayout", layout);
        searchBar.setVisibility(View.GONE);
        emptyText = (TextView) resources
                .findViewByName(activity, "jzad_30_nodata", layout);
        emptyText.setText("\n\n正在加载数据. . .");
        manageGrid = (GridView) resources
                .findViewByName(activity, "jzad_30_2_ManageList", layout);
        // The grid selector is built from the drawable named jzad_30_transparent and the platform
        // transparent colour.
        StateListDrawable d = resources.createPressedSelectorDrawable(activity,
                resources.getDrawableId(activity, "jzad_30_transparent"),
                android.R.color.transparent);
        manageGrid.setSelector(d);
        fillGrid();
    }

    /**
     * The grid has exactly three hard-coded entries: downloads, my store and feedback. Each is an
     * AppInfo with only an icon id and a title, so nothing is loaded.
     */
    public void fillGrid() {
        List gridData = new ArrayList();
        AppInfo a1 = new AppInfo();
        a1.setIconId(resources.getDrawableId(activity, "jzad_30_2_down"));
        a1.setTitle(resources.getStringByName(activity, "jzad_30_2_DownTitleText"));
        gridData.add(a1);
        AppInfo a2 = new AppInfo();
        a2.setIconId(resources
                .getDrawableId(activity, "jzad_30_2_mystore"));
        a2.setTitle(resources
                .getStringByName(activity, "jzad_30_2_MyStoreTitleText"));
        gridData.add(a2);
        AppInfo a3 = new AppInfo();
        a3.setIconId(resources
                .getDrawableId(activity, "jzad_30_2_myfeedback"));
        a3.setTitle(resources
                .getStringByName(activity, "jzad_30_2_MyFeedbackTitleText"));
        gridData.add(a3);
        IconGridAdapter ga = new IconGridAdapter(activity, gridData, manageGrid);
        manageGrid.setAdapter(ga);
        // Three columns put all three entries in one row.
        manageGrid.setNumColumns(3);
        // The click listener is handed the adapter, not this panel, to handle taps.
        manageGrid.setOnItemClickListener(new IconGridClickListener(ga));
        // Because the data is local, the loading text is hidden at once.
        emptyText.setVisibility(View.GONE);
    }
}
