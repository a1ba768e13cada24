/*
 * Click listener that opens the system wireless and network settings screen, starting the
 * WIRELESS_SETTINGS intent action from the owner's activity.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.view.View;

/** 配套内部类：网络设置按钮监听器 */
final class ConnectionSettingsClickListener implements View.OnClickListener {
	final AppSearchPage owner;

	ConnectionSettingsClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
	}
}
