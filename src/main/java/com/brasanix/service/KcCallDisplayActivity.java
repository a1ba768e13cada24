/*
 * Queries, turns on or turns off the caller display service for the logged-in user. Every
 * operation goes through openService, which stores the operation in requetType, registers a
 * receiver for the openservice action and starts KcCoreService with a signed bundle.
 * handleKcBroadcast reads the reply's status and reads it according to requetType: 1 means on and
 * 2 means off. The known state is kept in isOpenState and in the stored CallDispState flag. A
 * radio click sends a request only when it would change that state, and a failed request checks
 * the other radio again.
 */
package com.brasanix.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.ui.CustomTextView;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

public class KcCallDisplayActivity extends KcBaseActivity {
	private final String TAG = "KcCallDisplayActivity";
	
	private RadioButton mOpenShowNumRad;
	private RadioButton mCloseShowNumRad;
	/**
	 * Records which request the next broadcast answers. A newer request overwrites it.
	 */
	private String requetType = null;// 用户来电显示结果查询，关闭，开启
	private boolean isOpenState = true;// 来电显示的开启状态，默认是开启的
	private CustomTextView mShowNumPromptTextView;
	
	/**
	 * Time of the last open click, used to log how many milliseconds the reply took.
	 */
	private Long openStartTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_call_display);
		initTitleNavBar();
		mTitleTextView.setText("来电显示");
		showLeftNavaBtn();
		init();
		// Records action entry 1081 with the current time in seconds.
		Resource.appendJsonAction(1081, System.currentTimeMillis()/1000);
		KcApplication.getInstance().addActivity(this);
	}

	private void init() {
		mOpenShowNumRad = (RadioButton) findViewById(R.id.open_show_num_rad);
		mCloseShowNumRad = (RadioButton) findViewById(R.id.close_show_num_rad);
		mShowNumPromptTextView = (CustomTextView) findViewById(R.id.show_num_prompt_text);
		loadProgressDialog("正在查询来电显示状态，请稍等...");
		// The search is sent before the cached state is applied, so the cached value shows until
		// the reply arrives.
		openService("search");
		// isOpenState 这里默认返回时，设置的是true
		isOpenState = KcUserConfig.getDataBoolean(mContext,
				"CallDispState", true);
		if (isOpenState) {
			mOpenShowNumRad.setChecked(true);
		} else {
			mCloseShowNumRad.setChecked(true);
		}
		mOpenShowNumRad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends only when the service is known to be off, so clicking the radio that is
				// already on does nothing.
				if (!isOpenState) {
					loadProgressDialog("正在开启来电显示，请稍等...");
					openService("open");
					openStartTimer = System.currentTimeMillis();
					MobclickAgent.onEvent(mContext, "hqqOpenShowNumClick");
				}
			}
		});
		mCloseShowNumRad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOpenState) {
					loadProgressDialog("正在关闭来电显示，请稍等...");
					openService("stop");
					MobclickAgent.onEvent(mContext, "hprCloseShowNumClick");
				}
			}
		});
		mShowNumPromptTextView.setText(getString(R.string.show_num_prompt));
	}

	/**
	 * 开启服务调用服务器(查询，开启，关闭)
	 * 
	 * @param operate
	 *            接口规定的字符串
	 */
	private void openService(String operate) {
		requetType = operate;
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.openservice");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		String uid = KcUserConfig.getDataString(mContext,
				"PREFS_ID_OF_KC");
		String password = KcUserConfig.getDataString(mContext,
				"PREFS_PASSWORD_OF_KC");
		String md5psw = KcMd5.md5(password);
		String sn = KcCoreService.generateSID(mContext);
		// Sign is md5 of uid, the password md5, the generated sn, the operation word and a fixed
		// key string, in that order.
		String sign = KcMd5.md5(uid + md5psw + sn + operate + "SIGN_KEY_PLACEHOLDER");
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.openservice");// 接收服务端广播时的参数
		bundle.putString("uid", uid);
		bundle.putString("pwd", md5psw);
		bundle.putString("operate", operate);
		bundle.putString("sign", sign);
		bundle.putString("sn", sn);
		final Intent intent = new Intent(KcCallDisplayActivity.this,
				KcCoreService.class);
		intent.putExtras(bundle);
		startService(intent);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String jStr = intent.getStringExtra("msg");
		// The spinner is closed before parsing, so it also closes when the reply cannot be read.
		dismissProgressDialog();
		try {
			JSONObject jData = new JSONObject(jStr);
			// A status that is not a number throws and is caught below, which leaves the radios
			// unchanged.
			int status = Integer.parseInt(jData.getString("status"));
			CustomLog.i(TAG, "进入时，获得当前来电业务返回码：" + status);
			if (requetType.equals("search")) {
				switch (status) {
				case 1:
					isOpenState = true;
					KcUserConfig.setData(mContext,
							"CallDispState", true);
					mOpenShowNumRad.setChecked(true);
					break;
				case 2:
					isOpenState = false;
					KcUserConfig.setData(mContext,
							"CallDispState", false);
					mCloseShowNumRad.setChecked(true);
					break;
				default:
					break;
				}
			} else if (requetType.equals("open")) {
				// Logs the milliseconds from the open click until this reply.
				Resource.appendJsonAction(2085, System.currentTimeMillis()-openStartTimer);
				switch (status) {
				case 1:
					isOpenState = true;
					KcUserConfig.setData(mContext,
							"CallDispState", true);
					showMessageDialog(R.string.lb_alter, "开启来电显示成功!");
					break;
				default:
					// The open failed, so the radio goes back to off and the server's reason is
					// shown.
					mCloseShowNumRad.setChecked(true);
					showMessageDialog(R.string.lb_alter, jData.getString("reason"));
					break;
				}

			} else if (requetType.equals("stop")) {
				switch (status) {
				case 2:
					isOpenState = false;
					KcUserConfig.setData(mContext,
							"CallDispState", false);
					showMessageDialog(R.string.lb_alter, "关闭来电显示成功!");
					break;
				default:
					// The close failed, so the radio goes back to on.
					mOpenShowNumRad.setChecked(true);
					showMessageDialog(R.string.lb_alter, jData.getString("reason"));
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
