/*
 * Starts the system wireless and network settings screen when the connect-network button is
 * tapped.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.view.View;

/** 配套内部类：连接网络按钮监听器（跳转无线与网络设置） */
final class LoadMoreNetworkSettingsClickListener implements View.OnClickListener {
	final AppSearchPage owner;

	LoadMoreNetworkSettingsClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// The action string is the platform's Settings.ACTION_WIRELESS_SETTINGS value.
		owner.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
	}
}
