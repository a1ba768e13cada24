/*
 * Handles taps on child rows of the download list by looking up the tapped app in the panel's
 * groups and opening its detail screen.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildItemClickListener implements ExpandableListView.OnChildClickListener {
    final DownloadListPanel owner;

    ChildItemClickListener(DownloadListPanel owner) { this.owner = owner; }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Group and child positions index straight into the panel's groups list and each group's
        // children, so that list must match what the adapter shows.
        AppInfo value = (AppInfo)
                ((ExpandableGroup) owner.groups.get(groupPosition)).children.get(childPosition);
        owner.resources.openDetailActivity(owner.activity, value, "1111");
        // Returning false reports the click as not handled.
        return false;
    }
}
