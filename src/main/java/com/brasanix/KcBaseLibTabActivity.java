/*
 * Tab-host base Activity with the same handler, one-shot receiver and service-binding hooks as the
 * plain base Activity, plus dialog helpers built on CustomDialog and a login gate. isLogin asks
 * KcUserConfig whether an account is stored; when none is, it returns false and shows a yes/no
 * dialog whose OK button starts KcLoginActivity from mContext. Button labels are fixed Chinese
 * texts, while titles and messages come from the caller as text or string resource ids.
 */
package com.brasanix;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.brasanix.service.KcLoginActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;

public class KcBaseLibTabActivity extends TabActivity {
	
	/**
	 * Logs from this class appear under the same tag text as the plain base Activity.
	 */
	private final String TAG="KcBaseLibActivity";
	protected KcBroadcastReceiver kcBroadcastReceiver;
	protected KcCoreService kcCoreService;
	protected KcBaseHandler mBaseHandler;
	protected Context mContext;

	public KcBaseLibTabActivity() {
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

	protected void handleBaseMessage(Message msg) {

	}

	/**
	 * Unregisters before logging, so only the first broadcast after registration reaches this
	 * method.
	 */
	protected void handleKcBroadcast(Context context, Intent intent) {
		unregisterKcBroadcast();
		String msg = intent.getStringExtra("msg");
		CustomLog.i(TAG,msg);
	}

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

	public class KcServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder serviceBinder) {
			CustomLog.i(TAG, "onServiceConnected,serviceBinder");
			// Requires an in-process bind whose binder is KcCoreService.MyBinder; any other binder
			// causes a ClassCastException.
			kcCoreService = ((KcCoreService.MyBinder) serviceBinder)
					.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			CustomLog.i(TAG,"onServiceDisconnected");
			kcCoreService = null;
		}
	};
	
	

	/**
	 * Shows a dialog with a single OK button wired to okBtmListener; the title and message are
	 * plain strings.
	 */
	protected void showMessageDialog(String title, String msg,
			OnClickListener okBtmListener) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", okBtmListener);
		CustomDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Here the title and message are string resource ids, unlike the String overload below.
	 */
	protected void showYesNoDialog(int title, int msg,
			OnClickListener okBtmListener, OnClickListener cancelBtnListener) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", okBtmListener);
		builder.setNegativeButton("取消", cancelBtnListener);
		CustomDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Same as the int overload, but takes the message as text and also hands cancelListener to the
	 * builder.
	 */
	protected void showYesNoDialog(int title, String msg,
			OnClickListener okBtmListener, OnClickListener cancelBtnListener,
			final OnCancelListener cancelListener) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", okBtmListener);
		builder.setNegativeButton("取消", cancelBtnListener);
		builder.setOnCancelListener(cancelListener);
		CustomDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Example: with no stored account, isLogin(id) returns false and shows a dialog with lb_alter
	 * as its title and id as its message; with an account, it returns true and shows nothing. The
	 * cancel button gets a null listener.
	 */
	protected boolean isLogin(int msgid) {
		boolean retbool;
		if (!KcUserConfig.checkHasAccount(mContext)) {
			retbool = false;
			showYesNoDialog(R.string.lb_alter, msgid,
					new LoginBtnClickListener(), null);
		} else {
			retbool = true;
		}
		return retbool;
	}
	
    /**
     * Starts KcLoginActivity with an explicit Intent built from mContext; the dialog and which
     * arguments are not used.
     */
    private class LoginBtnClickListener implements OnClickListener {
        //登录按钮事件侦听
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setClass(mContext, KcLoginActivity.class);
            mContext.startActivity(intent);

        }
        
    }
}
