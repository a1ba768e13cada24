/*
 * Search button listener for ManagePanel that opens type 29 through the panel's helper, started
 * from the panel's activity.
 */
package com.jalmetix.ads;

import android.view.View;

final class SearchOpenClickListener implements View.OnClickListener {
    final ManagePanel owner;

    SearchOpenClickListener(ManagePanel owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.resources.openView30ActivityByType(owner.activity, "29");
    }
}
