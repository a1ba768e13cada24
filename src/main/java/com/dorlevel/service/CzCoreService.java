/*
 * Runs app-level startup work each time the service receives a start command. It requests two app
 * config fetches whose replies come back through mBaseHandler to myHandlerMessage, and it sends
 * install statistics while the matching stored flag is still true. For message 3124 or 2345, the
 * handler writes the callback contact name on the shared thread pool so that contact access stays
 * off the handler's thread.
 */
package com.dorlevel.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.common.CustomLog;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.dataprovider.GlobalFuntion;
import com.dorlevel.http.CzHttpControl;
import com.dorlevel.util.CzCallUtil;

@SuppressLint("NewApi")
public class CzCoreService extends Service {

	/**
	 * Read only by MyBinder's log call.
	 */
	private final String TAG = CzCoreService.class.getSimpleName();
	private Handler mHandler;
	private Handler mBaseHandler;
	public Context mContext = this;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler();
		// Created in onCreate, so it is bound to the looper of the thread running onCreate.
		// CzHttpControl is handed this handler by start().
		mBaseHandler = new Handler() {
			public void handleMessage(Message msg) {
				myHandlerMessage(msg);
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		start(intent);
		// start never reads the intent, so a null intent on a sticky restart does not affect it.
		return START_STICKY;
	}

	private void start(Intent intent) {
		CzHttpControl.getInstance(mContext).getAppConfig(mBaseHandler);
		// Only the second config fetch is guarded, so a failure in it still lets the install
		// statistics check below run.
		try {
			CzHttpControl.getInstance(mContext).getAppConfig2(mBaseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The flag defaults to true, so install statistics are sent on every start until the
		// install logic stores false under the key for a signed-in user or for none.
		if (CzUserConfig.getDataBoolean(mContext, TextUtils.isEmpty(CzUserConfig.getDataString(mContext,
				"jkey_user_id")) ? "recordinstall_no_uid" : "recordinstall_with_uid", true)) {
			CzHttpControl.getInstance(mContext).insntallStatistical();
		}
	}

	private void myHandlerMessage(Message msg) {
		// Both values are read when the message is handled, not inside the runnables, so the pool
		// task uses the settings as they were at that moment. The default name is
		// DfineAction.product followed by the fixed suffix.
		final String callbackNumbers = CzUserConfig.getDataString(mContext,
				"call_back_name", DfineAction.product + "专线");

		final boolean isShow = CzUserConfig.getDataBoolean(mContext,
				"call_back_switch", true);
		// 3124: always rewrite the callback contact name; 2345: write it only if missing and enabled
		switch (msg.what) {
		case 3124:
			Runnable reSetCallbackName = new Runnable() {
				@Override
				public void run() {
					CzCallUtil.setCallbackName(mContext, callbackNumbers);
				}
			};
			// The shared fixed thread pool runs the contact work, keeping it off the handler's
			// thread.
			GlobalFuntion.fixedThreadPool.execute(reSetCallbackName);
			break;
		case 2345:
			Runnable checkCallbackName = new Runnable() {
				@Override
				public void run() {
					if (!CzCallUtil.isContactName(mContext, callbackNumbers)
							&& isShow) {
						CzCallUtil.setCallbackName(mContext, callbackNumbers);
					}

				}
			};
			GlobalFuntion.fixedThreadPool.execute(checkCallbackName);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * onBind returns null, so this binder is never handed out through binding. getService is its
	 * only way back to the running instance.
	 */
	public class MyBinder extends Binder {

		public CzCoreService getService() {
			CustomLog.i(TAG, "getService....");
			return CzCoreService.this;
		}

	}

}
