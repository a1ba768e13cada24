/*
 * Click handler put on the load-more footer when no network is found; it opens the system wireless
 * settings screen.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.view.View;

final class NetworkSettingsClickListener implements View.OnClickListener {

    final StorePage owner;

    NetworkSettingsClickListener(StorePage owner) {
        this.owner= owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    }

}
