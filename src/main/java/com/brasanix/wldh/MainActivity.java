/*
 * Cordova host activity that loads launchUrl into its WebView and keeps CoreService running. On
 * creation it may move its task to the background, registers itself with VoiceManager, starts the
 * service and loads the page. Each resume starts the service again and broadcasts a connect
 * request if UCSService reports no connection.
 */
package com.brasanix.wldh;

import android.content.Intent;
import android.os.Bundle;

import com.brasanix.wldh.service.CoreService;
import com.brasanix.wldh.util.VoiceManager;
import com.phonelibrary.yzx.api.UCSService;

import org.apache.cordova.CordovaActivity;

/**
 * 这个类扩展了CordovaActivity，启动后加载launchUrl并在WebView上显示。
 */
public class MainActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // The extras may be null when the activity is launched without them, hence the check
        // before reading the background-start flag.
        if (bundle != null && bundle.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        VoiceManager.getInstance().setMainContext(this);
        startService(new Intent(this, CoreService.class));
        loadUrl(launchUrl);
    }

    @Override
    protected void onResume() {
        // startService on a service that is already running only delivers another start command,
        // so calling it here and in onCreate is harmless.
        startService(new Intent(this, CoreService.class));
        if (!UCSService.isConnected()) {
            // The connect action is broadcast only when UCSService is not connected.
            sendBroadcast(new Intent("com.brasanix.wldh.connect_ytx"));
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
