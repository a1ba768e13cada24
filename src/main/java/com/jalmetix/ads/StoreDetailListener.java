package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;

/**
 * The favourite button asks before the app goes into the favourites.
 */
final class StoreDetailListener implements View.OnClickListener {
    final AppDetailView owner;
    final Activity activity;
    final AppInfo item;

    StoreDetailListener(AppDetailView owner, Activity activity, AppInfo item) {
        this.owner = owner;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.showFavoriteDialog(activity, item);
    }
}
