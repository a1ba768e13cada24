/*
 * Tap handler for the no-network tab: it opens the system wireless settings screen from the
 * controller's activity.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class TabWirelessSettingsClickListener implements View.OnClickListener {

	final AdTabController controller;

	TabWirelessSettingsClickListener(AdTabController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		controller.activity.startActivity(i);
	}	

}
