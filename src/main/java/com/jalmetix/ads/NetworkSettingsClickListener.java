package com.jalmetix.ads;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system wireless settings so the user can connect before retrying; on a RecommendView,
 * while there is no network.
 */
final class NetworkSettingsClickListener implements View.OnClickListener {
    final StorePage owner;
    final RecommendView recommendView;

    NetworkSettingsClickListener(StorePage owner) {
        this.owner= owner;
        this.recommendView = null;
    }

    NetworkSettingsClickListener(RecommendView view)
    {
        this.owner = null;
        this.recommendView = view;
    }

    @Override
    public void onClick(View v) {
        if (recommendView != null) {
            recommendView.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            return;
        }
        owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    }
}
