package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gl.la.AppConfig;
import com.zalrara.base.activity.me.KcMakeMoneyActivity;
import com.zalrara.dynamictest.plugin.PluginProxyActivity;

import java.io.File;
import java.io.IOException;

/**
 * action_startplugin：下载目录里的插件 APK（"pluginLocation"）交给 PluginProxyActivity 运行。
 */
public class StartPluginReceiver extends BroadcastReceiver {
	private final KcMakeMoneyActivity activity;

	public StartPluginReceiver(KcMakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String location = intent.getStringExtra("pluginLocation");
		if (location != null && location.length() > 0 && isInDownloadDir(location)) {
			Intent plugin = new Intent(activity, PluginProxyActivity.class);
			plugin.putExtra("pluginLocation", location);
			plugin.putExtra("IsPluginActivity", true);
			activity.startActivity(plugin);
		}
	}

	private static boolean isInDownloadDir(String location) {
		try {
			String base = new File(AppConfig.downloadDir == null ? "" : AppConfig.downloadDir).getCanonicalPath();
			return new File(location).getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
