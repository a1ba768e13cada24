/*
 * Click listener that launches the system wireless settings screen, starting the
 * Settings.ACTION_WIRELESS_SETTINGS intent from the owning detail view's activity.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class WirelessSettingsClickListener implements View.OnClickListener {
    final AppDetailView owner;

    WirelessSettingsClickListener(AppDetailView owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        owner.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
