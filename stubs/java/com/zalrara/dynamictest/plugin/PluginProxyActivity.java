package com.zalrara.dynamictest.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the dynamic-plugin host, which loads the code of a downloaded APK and runs its
 * activities; that host is not to be had. This screen only shows the plugin APK it was given
 * ("pluginLocation").
 */
public class PluginProxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("pluginLocation"));
		setContentView(text);
	}
}
