/*
 * List-screen counterpart of the base Activity. The handler built in onCreate forwards messages to
 * handleBaseMessage, KcBroadcastReceiver forwards to handleKcBroadcast, and KcServiceConnection
 * fills kcCoreService while the service is bound. The default handleKcBroadcast only unregisters
 * the receiver, so a subclass that registers kcBroadcastReceiver gets one broadcast unless it
 * overrides the hook.
 */
package com.brasanix;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;

/**
 * KC基础列表Activity *
 * 
 */
public class KcBaseLibListActivity extends ListActivity {
	private final String TAG="KcBaseLibListActivity";
	protected KcBroadcastReceiver kcBroadcastReceiver;
	protected KcCoreService kcCoreService;
	protected KcBaseHandler mBaseHandler;
	protected Context mContext;

	public KcBaseLibListActivity() {
		mContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseHandler = new KcBaseHandler();
	}

	public KcApplication getKcApplication() {
		return (KcApplication) getApplicationContext();
	}

	/**
	 * Empty by default; subclasses override it to act on messages posted to mBaseHandler.
	 */
	protected void handleBaseMessage(Message msg) {

	}

	protected void handleKcBroadcast(Context context, Intent intent) {
		unregisterKcBroadcast();
	}

	/**
	 * Clears the field after unregistering, so onDestroy and a broadcast can both call this
	 * without unregistering twice.
	 */
	protected void unregisterKcBroadcast() {
		if (kcBroadcastReceiver != null) {
			unregisterReceiver(kcBroadcastReceiver);
			kcBroadcastReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterKcBroadcast();
	}

	public class KcBaseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			handleBaseMessage(msg);
		}
	};

	public class KcBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleKcBroadcast(context, intent);
		}
	};

	public class KcServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder serviceBinder) {
			CustomLog.i(TAG, "onServiceConnected,serviceBinder");
			kcCoreService = ((KcCoreService.MyBinder) serviceBinder)
					.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			CustomLog.i(TAG,"onServiceDisconnected");
			// Reset to null on disconnect, so code using kcCoreService has to null-check it.
			kcCoreService = null;
		}
	};

	 
}
