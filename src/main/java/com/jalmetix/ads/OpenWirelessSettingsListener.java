/*
 * Click handler that starts the system screen for Settings.ACTION_WIRELESS_SETTINGS from the
 * owner's activity.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class OpenWirelessSettingsListener implements View.OnClickListener {
	final RecommendView owner;

	OpenWirelessSettingsListener(RecommendView owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.activity.startActivity(new Intent(
				Settings.ACTION_WIRELESS_SETTINGS));
	}
}
