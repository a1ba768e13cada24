/*
 * Opens the system wireless settings screen through the detail page's activity, from its
 * no-network prompt.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class WifiSettingsClickListener2 implements View.OnClickListener {
    
    final DetailPageView detailPageView;
    
    WifiSettingsClickListener2(DetailPageView detailPageView) {
        this.detailPageView = detailPageView;
    }
    
    @Override
    public void onClick(View view) {
        detailPageView.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
