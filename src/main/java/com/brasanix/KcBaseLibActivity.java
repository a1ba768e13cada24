/*
 * Base Activity that routes asynchronous events into overridable hooks. A Handler created in
 * onCreate passes every message to handleBaseMessage, the two receiver inner classes pass
 * broadcasts to handleKcBroadcast and handleKcBroadcast_toTraceOrder, and a ServiceConnection
 * stores the bound KcCoreService in kcCoreService. Subclasses create and register the receivers
 * themselves and must assign them to the fields, because the default hooks unregister through
 * those fields after the first broadcast. onDestroy unregisters only kcBroadcastReceiver.
 */
package com.brasanix;

import android.app.Activity;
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
 * 自定义的基础Activity *
 * 
 */
public class KcBaseLibActivity extends Activity {
	private final String TAG="KcBaseLibActivity";
	protected KcBroadcastReceiver kcBroadcastReceiver;
	protected KcCoreService kcCoreService;
	protected KcBaseHandler mBaseHandler;
	protected KcBroadcastReceiver_toTraceOrder KcBroadcastReceiver_toTraceOrder;
	/**
	 * Set to this in the constructor, so it is non-null before onCreate runs.
	 */
	protected Context mContext;

	public KcBaseLibActivity() {
		mContext = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-argument Handler binds to the calling thread's Looper, which is the main thread
		// here, so handleBaseMessage runs on the UI thread.
		mBaseHandler = new KcBaseHandler();
	}

	public KcApplication getKcApplication() {
		// Throws ClassCastException unless the manifest's application class is KcApplication or a
		// subclass of it.
		return (KcApplication) getApplicationContext();
	}

	protected void handleBaseMessage(Message msg) {

	}

	protected void handleKcBroadcast(Context context, Intent intent) {
		// Unregistering first makes the receiver one-shot: after one broadcast the field is null,
		// and later broadcasts are not received.
		unregisterKcBroadcast();
		String msg = intent.getStringExtra("msg");
		CustomLog.i(TAG,msg);
	}
	protected void handleKcBroadcast_toTraceOrder(Context context, Intent intent) {
		unregisterKcBroadcast_toTraceOrder();
		String msg = intent.getStringExtra("msg");
		CustomLog.i(TAG,msg);
	}

	/**
	 * The null check, together with the reset to null, keeps a second call from passing an already
	 * unregistered receiver to unregisterReceiver, which would throw IllegalArgumentException.
	 */
	protected void unregisterKcBroadcast() {
		if (kcBroadcastReceiver != null) {
			unregisterReceiver(kcBroadcastReceiver);
			kcBroadcastReceiver = null;
		}
	}

	protected void unregisterKcBroadcast_toTraceOrder() {
		if (KcBroadcastReceiver_toTraceOrder != null) {
			unregisterReceiver(KcBroadcastReceiver_toTraceOrder);
			KcBroadcastReceiver_toTraceOrder = null;
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterKcBroadcast();
	}


	public class KcBaseHandler extends  Handler {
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

	public class KcBroadcastReceiver_toTraceOrder extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleKcBroadcast_toTraceOrder(context, intent);
		}
	};

	public class KcServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder serviceBinder) {
			CustomLog.i(TAG, "onServiceConnected,serviceBinder");
			// Works only for an in-process bind, where the binder is a KcCoreService.MyBinder; the
			// field stays null until this callback runs, so callers must check it.
			kcCoreService = ((KcCoreService.MyBinder) serviceBinder)
					.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			CustomLog.i(TAG,"onServiceDisconnected");
			kcCoreService = null;
		}
	};
	 
}
