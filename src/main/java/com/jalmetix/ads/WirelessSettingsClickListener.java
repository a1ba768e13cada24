/*
 * Click handler that opens the system wireless settings from whichever host it was built with;
 * each constructor sets exactly one of owner and tabManager, and a non-null tabManager is checked
 * first.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class WirelessSettingsClickListener implements View.OnClickListener {
    final AppDetailView owner;
    final AdTabManager tabManager;

    WirelessSettingsClickListener(AppDetailView owner) { this.owner = owner; this.tabManager = null; }

    WirelessSettingsClickListener(AdTabManager main) { this.owner = null; this.tabManager = main; }

    @Override
    public void onClick(View view) {
        if (tabManager != null) {
            // This literal action string has the same value as Settings.ACTION_WIRELESS_SETTINGS
            // used below.
            tabManager.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            return;
        }
        owner.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
