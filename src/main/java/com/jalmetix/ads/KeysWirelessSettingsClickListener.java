/*
 * Opens the system's wireless and network settings screen from the owning page's activity when the
 * view is tapped.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.view.View;

/** 配套内部类：无线与网络设置页面跳转监听器 */
final class KeysWirelessSettingsClickListener implements View.OnClickListener {
	final AppSearchPage owner;

	KeysWirelessSettingsClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
	}
}
