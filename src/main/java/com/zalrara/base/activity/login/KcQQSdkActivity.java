/*
 * Drives QQ login for the app: it restores any saved QQ openid and access token on creation, then
 * starts the QQ SDK login with the activity as its listener. On completion the returned token,
 * expiry and openid are saved to preferences. Then either a bind or a third-party login begins,
 * chosen by whether an app account id is already stored. Results arrive as handler messages, and
 * register or login results open KcMainActivity.
 */
package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.brasanix.wldh.R;
import com.gl.v100.QqPositiveListener;
import com.gl.v100.QqNegativeListener;
import com.gl.v100.Logger;
import com.gl.v100.StatsManager;
import com.gl.v100.NetworkUtils;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.AppConfig;
import com.gl.v100.PrefsHelper;
import com.gl.v100.ThirdPartyLoginManager;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.activity.KcBaseActivity.KcBroadcastReceiver;
import com.zalrara.netphone.KcMainActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class KcQQSdkActivity extends KcBaseActivity implements IUiListener {
	private final String logTag = "QQSdkActivity";
	private Tencent tencent;
	private String accessToken;
	/**
	 * Message codes that handleBaseMessage switches on, declared as char constants so they can be
	 * case labels; 1003 and 1004 fit because char is a 16-bit unsigned type.
	 */
	protected final char loginCode = 21;
	protected final char bindCode = 22;
	protected final char registerCode = 1003;
	protected final char resetCode = 1004;
	private Context context = this;

	/**
	 * The SDK instance is created first. The saved openid is restored only if the SDK has none,
	 * and the saved token is restored only when both token and expiry strings are non-empty.
	 */
	private void initTencent() {
		tencent = Tencent.createInstance(AppConfig.QQ_APP_ID, getApplicationContext());

		if (TextUtils.isEmpty(tencent.getOpenId())) {
			String openId = PrefsHelper.getString(mContext, "jkey_tencentloginopenid");
			tencent.setOpenId(openId);
		}

		String accessToken = tencent.getAccessToken();
		if (TextUtils.isEmpty(accessToken)) {
			String tokon = PrefsHelper.getString(mContext, "jkey_tencentlogintokon");
			String expiresin = PrefsHelper.getString(mContext, "jkey_tencentloginexpiresin");

			if (!TextUtils.isEmpty(tokon) && !TextUtils.isEmpty(expiresin)) {
				tencent.setAccessToken(tokon, expiresin);
			}
		}
	}

	public void HandleLeftNavBtn() {
		super.HandleLeftNavBtn();
		MobclickAgent.onEvent(this.mContext, "buUserRegback");
	}

	public void openMainAndFinish() {
		startActivity(this, KcMainActivity.class);
		finish();
	}

	/**
	 * With no network it asks the user through a yes/no dialog. If a phone number and login info
	 * are already stored, it skips QQ and opens the main screen. Otherwise it starts the SDK login
	 * with onComplete, onError and onCancel as callbacks.
	 */
	public void startQqLogin(Context paramContext) {
		MobclickAgent.onEvent(this.mContext, "bqUserRegQQClick");
		if (!NetworkUtils.isNetworkAvailable(paramContext)) {
			showYesNoDialog("提示", "网络连接异常，请检查您的网络是否连接！", new QqPositiveListener(this, paramContext),
					new QqNegativeListener(this), null);

		} else if ((PrefsHelper.getString(this.mContext, "PREFS_PHONE_NUMBER").length() > 0)
				&& (CallAdLauncher.hasLoginInfo(this.mContext))) {
			startActivity(this, KcMainActivity.class);
			finish();
		} else {
			if (tencent == null) {
				return;
			}
			if (isQqInstalled()) {
				// The progress dialog is shown only when the QQ app is installed.
				loadProgressDialog("QQ登录中", false);
			}
			if (tencent != null) {
				tencent.login(KcQQSdkActivity.this, "get_simple_userinfo", KcQQSdkActivity.this);
			}
		}
	}

	/**
	 * Only one KcBroadcastReceiver is active at a time: the previous one is unregistered before
	 * the new action's receiver is added. The StatsManager call comes after that, so its reply
	 * finds a listener.
	 */
	protected void listenForAction(String action) {
		unregisterKcBroadcast();
		Bundle bundle = new Bundle();
		bundle.putString("action", action);

		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		registerReceiver(kcBroadcastReceiver, filter);

		if ("action_third_login".equals(action)) {
			StatsManager.getInstance().thirdLogin(mContext);
		} else if ("action.third_bind".equals(action)) {
			String token = PrefsHelper.getString(mContext, "jkey_tencentlogintokon");
			String openid = PrefsHelper.getString(mContext, "jkey_tencentloginopenid");
			StatsManager.getInstance().thirdBind(token, AppConfig.QQ_APP_ID, openid, "qq", mContext);
		}
	}

	/**
	 * Returns true once all three keys were read from a non-null result; a missing key throws, is
	 * caught, and yields false. An empty token keeps the old saved token but blanks the saved
	 * expiry.
	 */
	protected boolean parseLoginResult(JSONObject retJson) {
		boolean parseSuccess = false;
		try {
			if (retJson != null) {
				Logger.log("QQloginActivity", "retJson received");
				this.accessToken = retJson.getString("access_token");
				String openId = retJson.getString("openid");
				String expiresSsn = retJson.getString("expires_in");
				if (!TextUtils.isEmpty(accessToken)) {
					PrefsHelper.putString(context, "jkey_tencentlogintokon", accessToken);
					PrefsHelper.putString(context, "jkey_tencentloginexpiresin", expiresSsn);
				} else {
					PrefsHelper.putString(context, "jkey_tencentloginexpiresin", "");
				}
				PrefsHelper.putString(mContext, "jkey_tencentloginopenid", openId);
				parseSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parseSuccess;
	}

	protected void startThirdPartyAction() {
		String msgHint = "正在绑定" + AppConfig.APP_NAME + "账号,请稍候...";
		loadProgressDialog(msgHint, false);

		String imei = PrefsHelper.getString(mContext, "PREFS_ID_OF_KC");
		// A non-empty stored app account id means the user is already signed in, so QQ is bound to
		// it; otherwise QQ is used to log in.
		if (imei.length() > 0) {
			listenForAction("action.third_bind");
		} else {
			listenForAction("action_third_login");
		}
	}

	/**
	 * A NameNotFoundException leaves packageInfo null, so a missing package simply returns false.
	 */
	protected final boolean isPackageInstalled(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packageInfo != null;
	}

	protected final boolean isQqInstalled() {
		return isPackageInstalled("com.tencent.mobileqq");
	}

	/**
	 * This override does not call the base handler, so only the four codes below are acted on
	 * here.
	 */
	public void handleBaseMessage(Message msg) {
		switch (msg.what) {
		// Register Result
		case registerCode:
			dismissProgressDialog();
			mToast.show("恭喜您，注册成功，赶紧去体验免费通话吧！", 1);
			openMainAndFinish();
			break;

		// Timeout
		case resetCode:
			dismissProgressDialog();
			this.showMessageDialog(getResources().getString(R.string.lb_alter),
					getResources().getString(R.string.welcome_mo_timeout_dial), true);
			break;

		// Login Result
		case loginCode:
			dismissProgressDialog();
			String toast = msg.getData().getString("msg");
			openMainAndFinish();
			mToast.show(toast, 1);
			break;

		// Bind Result
		case bindCode:
			dismissProgressDialog();
			String result = msg.getData().getString("msg");
			mToast.show(result, 1);
			break;
		}
	}

	public void handleKcBroadcast(Context paramContext, Intent paramIntent) {
		super.handleKcBroadcast(paramContext, paramIntent);
	}

	public void onCancel() {
		dismissProgressDialog();
		ThirdPartyLoginManager.getInstance().cancel();
	}

	/**
	 * The third-party step runs whatever parseLoginResult returned; the result is only logged.
	 */
	public void onComplete(JSONObject retValue) {
		boolean parseResult = parseLoginResult(retValue);
		Log.i(logTag, "qqLogin parseResult : " + parseResult);
		dismissProgressDialog();
		startThirdPartyAction();
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Feature 1 removes the title bar, and flag 2048 forces the window not to be fullscreen;
		// both are applied before initTencent restores the saved QQ session.
		requestWindowFeature(1);
		getWindow().setFlags(2048, 2048);
		initTencent();
	}

	public void onError(UiError paramUiError) {
		dismissProgressDialog();
		ThirdPartyLoginManager.getInstance().cancel();
	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Key code 4 is the back key; the analytics event is recorded and the default handling
		// still runs.
		if (paramKeyEvent.getKeyCode() == 4)
			MobclickAgent.onEvent(this.mContext, "buUserRegback");
		return super.onKeyDown(paramInt, paramKeyEvent);
	}
}
