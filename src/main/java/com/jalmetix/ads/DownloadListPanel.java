/*
 * Shows the stored download records as an expandable list of up to three groups. createView
 * inflates the layout, then initView runs setupViews before fillList, because fillList writes to
 * the placeholder and list views that setupViews stores. fillList reads a map from AdCacheDao and
 * turns the lists under keys "00", "10" and "11" into groups titled downloading, not installed and
 * installed, each with its count. It expands every group and sizes the list to its full content
 * height; a null or empty map shows a no-records message instead.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadListPanel {
    private AdCacheDao dataLoader;
    Activity activity;
    private LinearLayout rootLayout;
    private TextView emptyText;
    public ExpandableListView downList;
    AppShopHelper resources = new AppShopHelper();
    public DownloadListAdapter adapter;
    /**
     * Group list handed to the adapter; fillList replaces it with a new list on each non-empty
     * load.
     */
    List groups = new ArrayList();

    public DownloadListPanel(Activity activity) {
        this.activity = activity;
        dataLoader = new AdCacheDao(activity);
    }

    public View createView() {
        rootLayout = (LinearLayout) resources
                .inflateLayoutByName(activity, "jzad_30_2_down");
        return rootLayout;
    }

    public void initView() {
        setupViews();
        fillList();
    }

    public void setupViews() {
        TextView title = (TextView) resources
                .findViewByName(activity, "jzad_30_TitleText", rootLayout);
        title.setText(resources
                .getStringByName(activity, "jzad_30_2_DownTitleText"));
        LinearLayout btnBack = (LinearLayout) resources
                .findViewByName(activity, "jzad_30_TitleReturnButtonLayout", rootLayout);
        // The back button's listener is given this panel rather than the activity.
        btnBack.setOnClickListener(new BackButtonListener(this));
        emptyText = (TextView) resources
                .findViewByName(activity, "jzad_30_nodata", rootLayout);
        // The placeholder reads "loading data" until fillList either hides it or swaps in the
        // no-records text.
        emptyText.setText("\n\n正在加载数据. . .");
        downList = (ExpandableListView) resources
                .findViewByName(activity, "jzad_30_2_DownList", rootLayout);
        // This selector shows the open or close drawable depending on expanded state; fillList
        // clears the indicator again once data is shown.
        StateListDrawable d = resources.createExpandedSelectorDrawable(activity,
                resources.getDrawableId(activity, "jzad_30_2_down_title_open"),
                resources.getDrawableId(activity, "jzad_30_2_down_title_close"));
        downList.setGroupIndicator(d);
    }

    public void fillList() {
        HashMap dataList = new HashMap();
        dataList = dataLoader.loadDownloads();
        if ((dataList != null) && (!dataList.isEmpty())) {
            groups = new ArrayList();
            ExpandableGroup group = new ExpandableGroup();
            GroupTitle title = new GroupTitle();
            // Groups are added in the fixed order 00, 10, 11, and a key missing from the map
            // yields no group, so there are zero to three groups; the title carries the child
            // count, e.g. five entries under 10 give 未安装（5）.
            String titleKey = "00";
            if (dataList.containsKey(titleKey)) {
                List temp = (List) dataList
                        .get(titleKey);
                group = new ExpandableGroup();
                title = new GroupTitle();
                String newGroupTitle = "下载中（" + temp.size()
                        + "）";
                title.key = "00";
                title.text = newGroupTitle;
                group.title = title;
                group.children.addAll(temp);
                groups.add(group);
            }
            titleKey = "10";
            if (dataList.containsKey(titleKey)) {
                List temp = (List) dataList
                        .get(titleKey);
                group = new ExpandableGroup();
                title = new GroupTitle();
                String newGroupTitle = "未安装（" + temp.size()
                        + "）";
                title.key = "10";
                title.text = newGroupTitle;
                group.title = title;
                group.children.addAll(temp);
                groups.add(group);
            }
            titleKey = "11";
            if (dataList.containsKey(titleKey)) {
                List temp = (List) dataList
                        .get(titleKey);
                group = new ExpandableGroup();
                title = new GroupTitle();
                String newGroupTitle = "已安装（" + temp.size()
                        + "）";
                title.key = "11";
                title.text = newGroupTitle;
                group.title = title;
                group.children.addAll(temp);
                groups.add(group);
            }
            emptyText.setVisibility(View.GONE);
            downList.setVisibility(View.VISIBLE);
            // 构造DownloadListAdapter对象
            adapter = new DownloadListAdapter(activity, 0, groups,
                    downList);
            // 绑定Adapter
            downList.setAdapter(adapter);
            // Every group starts expanded, which the height sum below relies on because it counts
            // all children.
            if ((groups != null) && (groups.size() > 0)) {
                int count = groups.size();
                for (int i = 0; i < count; i++) {
                    downList.expandGroup(i);
                }
            }
            downList.setGroupIndicator(null);
            downList.setOnChildClickListener(new ChildItemClickListener(this));
            // Each row view is built and measured with unspecified size, and each child also adds
            // the divider height; e.g. two groups of 40 px, one holding three children of 60 px,
            // with a 1 px divider give 80 + 3 × 61 = 263 px.
            int height = 0;
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                int childrenCount = adapter.getChildrenCount(i);
                View groupItem = adapter.getGroupView(i, true, null, downList);
                groupItem.measure(0, 0);
                int padding = groupItem.getMeasuredHeight();
                height = height + padding;
                for (int j = 0; j < childrenCount; j++) {
                    View childItem = adapter.getChildView(i, j, true, null, downList);
                    childItem.measure(0, 0);
                    int paddingChild = childItem.getMeasuredHeight();
                    paddingChild += downList.getDividerHeight();
                    height = height + paddingChild;
                }
            }
            // The pixel sum is the height.
            LinearLayout.LayoutParams params = resources.createFullWidthParams(height);
            // Negative side margins push the list 3 pixels past the left and right edges it would
            // otherwise have.
            params.setMargins(-3, 0, -3, 0);
            downList.setLayoutParams(params);
        } else {
            // Null or empty map: the list is hidden and the placeholder says there are no download
            // records.
            downList.setVisibility(View.GONE);
            emptyText.setText("\n\n暂无下载记录");
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
