package com.zalrara.base.widgets;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi 开关与当前热点
 */
public class WifiAdmin {
	private final WifiManager wifiManager;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** 打开 Wi-Fi */
	public void openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	/** 当前连接的热点名，不带系统加上的引号 */
	public String getSSID() {
		String ssid = wifiManager.getConnectionInfo().getSSID();
		return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
	}
}
