/*
 * Opens the system wireless settings screen; onLoadMoreResult installs it on the load-more button
 * when no network is found.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.view.View;

final class NetworkSettingsClickListener implements View.OnClickListener
{
    final RecommendView owner;

    NetworkSettingsClickListener(RecommendView view)
    {
      owner = view;
    }

    @Override
    public void onClick(View view)
    {
      owner.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
