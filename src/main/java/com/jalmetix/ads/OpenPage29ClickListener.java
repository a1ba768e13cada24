/*
 * Click listener that passes type 29 to openView30ActivityByType on the owner's resourceUtil,
 * using the owner's activity.
 */
package com.jalmetix.ads;

import android.view.View;

final class OpenPage29ClickListener implements View.OnClickListener {
    final AppDetailView owner;

    OpenPage29ClickListener(AppDetailView owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        owner.resourceUtil.openView30ActivityByType(owner.activity, "29");
    }
}
