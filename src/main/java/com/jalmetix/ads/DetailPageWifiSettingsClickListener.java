/*
 * Click handler that opens the system wireless settings screen from the detail page's activity;
 * the page uses it when it finds no network connection.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class DetailPageWifiSettingsClickListener implements View.OnClickListener {
    
    final DetailPageView detailPageView;
    
    DetailPageWifiSettingsClickListener(DetailPageView detailPageView) {
        this.detailPageView = detailPageView;
    }
    
    @Override
    public void onClick(View view) {
        detailPageView.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
