package com.jalmetix.ads;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system wireless settings so the user can turn on a network before retrying.
 */
final class WirelessSettingsClickListener
        implements View.OnClickListener
{
    final AdTabManager owner;

    WirelessSettingsClickListener(AdTabManager main)
    {
        owner = main;
    }

    @Override
    public void onClick(View v)
    {
        this.owner.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
