/*
 * Drives the login screen. The account field is prefilled from launch extras or from the stored
 * ID. The account, the password encrypted by PasswordEncryptor, the network mode and the device
 * model are posted to the nobind_login endpoint, and the reply arrives as a "com.kc.logic.login"
 * broadcast. On success, handleKcBroadcast stores the uid, password and mobile in preferences,
 * broadcasts "com.kc.succeed_register" and replaces this screen with KcMainActivity. On failure it
 * posts a message to mBaseHandler, which handleBaseMessage uses to re-enable the inputs and either
 * show a message or shake and clear the password. onActivityResult handles the result of a
 * third-party login started with request code 0.
 */
package com.zalrara.base.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.v100.NetworkSettingsListener;
import com.gl.v100.DialogCancelListener;
import com.gl.v100.LoginPasswordTextWatcher;
import com.gl.v100.LoginPhoneTextWatcher;
import com.gl.v100.Logger;
import com.gl.v100.PasswordEncryptor;
import com.gl.v100.NetworkUtils;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.AppConfig;
import com.gl.v100.AppState;
import com.gl.v100.PrefsHelper;
import com.gl.v100.HttpRequestManager;
import com.gl.v100.ThirdPartyLoginManager;
import com.zalrara.base.application.KcApplication;
import com.zalrara.netphone.KcMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

import org.json.JSONObject;

public class KcLoginActivity extends KcQQSdkActivity implements View.OnClickListener {
	private TextView		titleText;
	private TextView		forgotPasswordText;
	private EditText		passwordEdit;
	private EditText		phoneEdit;
	private Animation		shakeAnimation;
	private RelativeLayout	buttonLayout;
	private TextView		buttonText;
	private RelativeLayout	loadingLayout;
	private ImageView		loadingIcon;
	/**
	 * Filled from the "pwd" extra, but onClick overwrites it with the typed password before each
	 * login. That value is the one saved on success.
	 */
	private String			initialPassword;
	private String			initialPhone;
	private String			userId;

	private RelativeLayout	passwordLayout;
	/**
	 * When true, the title shows the welcome hints and the stored ID does not replace the
	 * passed-in user id.
	 */
	private boolean			hideUserId;

	public static EditText getPasswordEdit(KcLoginActivity kcLoginActivity) {
		return kcLoginActivity.passwordEdit;
	}

	/**
	 * Registers the receiver before sending, so the reply broadcast has a listener.
	 */
	private void loginRequest(String accountStr, String pwdStr) {
		loadProgressDialog("登录中，请稍候......");
		registerLoginReceiver();
		String netMode = CallAdLauncher.getNetMode();

		// Only a leading "+86" is removed: "+8612345678901" becomes "12345678901", while a "+86"
		// later in the string is kept.
		if (accountStr.indexOf("+86") == 0) {
			accountStr = accountStr.substring(3, accountStr.length());
		}

		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("account", accountStr);
		map.put("passwd", PasswordEncryptor.encrypt(pwdStr));
		map.put("netmode", netMode);
		map.put("ptype", Build.MODEL);
		HttpRequestManager.getInstance().sendRequest(mContext, "/account/nobind_login", "key", map, "com.kc.logic.login");
	}

	public static EditText getPhoneEdit(KcLoginActivity kcLoginActivity) {
		return kcLoginActivity.phoneEdit;
	}

	public static RelativeLayout getButtonLayout(KcLoginActivity kcLoginActivity) {
		return kcLoginActivity.buttonLayout;
	}

	public static TextView getButtonText(KcLoginActivity kcLoginActivity) {
		return kcLoginActivity.buttonText;
	}

	/**
	 * Reads the launch extras, binds the views and wires the listeners and text watchers.
	 */
	private void initTencent() {
		Intent localIntent = getIntent();
		initialPhone = localIntent.getStringExtra("PhoneNumber");
		userId = localIntent.getStringExtra("userid");
		initialPassword = localIntent.getStringExtra("pwd");
		hideUserId = localIntent.getBooleanExtra("hideuserid", false);

		titleText = (TextView) findViewById(R.id.login_advertisement_big);
		forgotPasswordText = (TextView) findViewById(R.id.login_lose_passpwrd);
		phoneEdit = (EditText) findViewById(R.id.login_phone_edittext);
		passwordEdit = (EditText) findViewById(R.id.login_password_edittext);
		buttonLayout = (RelativeLayout) findViewById(R.id.login_button_text_layout);
		buttonText = (TextView) findViewById(R.id.login_button_textView);
		loadingIcon = (ImageView) findViewById(R.id.login_load_ImageView);
		loadingLayout = (RelativeLayout) findViewById(R.id.login_load_ImageView_layout);
		passwordLayout = (RelativeLayout) findViewById(R.id.login_password_edittext_layout);

		if (!"ST15i".equals(AppState.deviceModel)) {
			phoneEdit.setEllipsize(TextUtils.TruncateAt.END);
			passwordEdit.setEllipsize(TextUtils.TruncateAt.END);
		}

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.kc_shake);

		forgotPasswordText.setOnClickListener(this);
		buttonLayout.setOnClickListener(this);
		passwordEdit.addTextChangedListener(new LoginPasswordTextWatcher(this));
		phoneEdit.addTextChangedListener(new LoginPhoneTextWatcher(this));

		if (hideUserId) {
			titleText.setText(Html.fromHtml(getResources().getString(R.string.welcome_newman_hint) + "&nbsp;&nbsp;&nbsp;"
					+ getResources().getString(R.string.welcome_newman_hint2)));
		}

		// An explicit phone number wins. Otherwise the user id and password are filled in, and
		// unless hideUserId is set, a non-empty stored PREFS_ID_OF_KC replaces the user id in the
		// field.
		if ((initialPhone != null) && !"".equals(initialPhone)) {
			phoneEdit.setText(initialPhone);
			phoneEdit.setSelection(initialPhone.length());
		} else if ((userId != null) && !"".equals(userId)) {
			phoneEdit.setText(userId);
			passwordEdit.setText(initialPassword);

			if (!hideUserId) {
				String id = PrefsHelper.getString(mContext, "PREFS_ID_OF_KC");

				if (id.length() > 0) {
					phoneEdit.setText(id);
				}
			}
		} else {
			phoneEdit.setSelection(0);
		}
	}

	public static Resources getResource(KcLoginActivity kcLoginActivity) {
		return kcLoginActivity.resource;
	}

	/**
	 * On Android 13 and later the receiver is registered as not exported, so other apps cannot
	 * deliver to it. The previous receiver is always removed first.
	 */
	private void registerLoginReceiver() {
		unregisterKcBroadcast();
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.login");
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(kcBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(kcBroadcastReceiver, intentFilter);
		}
	}

	public static Activity getContextActivity(KcLoginActivity kcLoginActivity) {
		return kcLoginActivity.mContext;
	}

	/**
	 * Code 22 re-enables the inputs and shows the message text. Code 28 shakes the password row,
	 * fades the password out and schedules code 29, which clears the field and resets its color.
	 */
	public void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);

        switch (msg.what) {
	        case 22:
	            loadingLayout.setVisibility(View.GONE);
	            phoneEdit.setEnabled(true);
	            passwordEdit.setEnabled(true);
	            mToast.show(msg.getData().getString("msg"), 0);
	            CallAdLauncher.setButtonState(buttonLayout, buttonText, true, resource.getString(R.string.login_go_kc), mContext);
	            break;
	
	        case 28:
	            phoneEdit.setEnabled(true);
	            passwordEdit.setEnabled(true);
	            loadingLayout.setVisibility(View.GONE);
	            passwordEdit.setTextColor(getResources().getColor(R.color.TextYellow));
	            passwordLayout.startAnimation(shakeAnimation);
	
	            // The fade lasts 800 ms, and code 29 is posted with the same delay so the text is
	            // cleared just as it disappears.
	            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
	            alphaAnimation.setDuration(800);
	            passwordEdit.startAnimation(alphaAnimation);
	
	            Message message = mBaseHandler.obtainMessage();
	            message.what = 29;
	            mBaseHandler.sendMessageDelayed(message, 800);
	            break;
	
	        case 29:
	            passwordEdit.setText("");
	            passwordEdit.setTextColor(Color.BLACK);
	            break;
        }
    }

    /**
     * The progress dialog is dismissed for every broadcast, but only the login action builds and
     * sends a handler message.
     */
    public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String msg = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		String action = intent.getAction();
		dismissProgressDialog();

		if ("com.kc.logic.login".equals(action)) {
			try {
				JSONObject jsonObject = new JSONObject(msg);
				// Result "5" and any unknown result map to code 22, with a fixed string or the
				// server's "reason" respectively. Result "3" maps to code 28.
				final String result = jsonObject.getString("result");	//0：登录成功；3：密码错误

				if (result.equals("0")) {
					PrefsHelper.putBoolean(mContext, PrefsHelper.PREFS_LOGIN_FLAG, false);
					String id = jsonObject.getString("uid");
					PrefsHelper.putString(mContext, "PREFS_ID_OF_KC", id);
					PrefsHelper.putString(mContext, "PREFS_PASSWORD_OF_KC", initialPassword);

					// A bound account stores the mobile under PREFS_PHONE_NUMBER. An unbound one
					// stores it under a separate key together with the "msg2" hint.
					if ("true".equals(jsonObject.getString("check"))) { // 登录成功后,是否是绑过的,true 绑过,false没绑过
						PrefsHelper.putString(context, "PREFS_PHONE_NUMBER", jsonObject.getString("mobile"));
					} else {
						PrefsHelper.putString(context, "JKey_PBPhoneNumber", jsonObject.getString("mobile"));
						Logger.log("KcWelcomeMainActivity", "进入3" + jsonObject.getString("mobile"));
						PrefsHelper.putString(context, "JKey_BindPhoneNumberHint", jsonObject.getString("msg2"));
					}

					// 广播登录成功
					Intent succeedIntent = new Intent("com.kc.succeed_register");
					succeedIntent.putExtra("packname", mContext.getPackageName());
					sendBroadcast(succeedIntent);
					
					bundle.putString("msg", "保存成功！您现在就可以拨打电话啦！");
					Intent intent3 = new Intent(mContext, KcMainActivity.class);
					intent3.putExtra("msg1", jsonObject.getString("msg1"));
					intent3.putExtra("firstreg", jsonObject.getString("firstreg"));
					intent3.putExtra("check", jsonObject.getString("check"));
					// CLEAR_TOP together with finish() removes the login screen from the back
					// stack. On this path the message is still sent with what at its default 0,
					// which none of the cases above handle.
					intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent3);
					finish();
				} else if ("5".equals(result)) {
					message.what = 22;
					bundle.putString("msg", getResources().getString(R.string.login_tost_text));
				} else if ("3".equals(result)) {
					message.what = 28;
				} else {
					bundle.putString("msg", jsonObject.getString("reason"));
					message.what = 22;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("msg", "登录失败，请稍后再试！");
				message.what = 22;
			}

			message.setData(bundle);
			mBaseHandler.sendMessage(message);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0:
				try {
					// The flag is reset right away, so a single token is acted on only once. A
					// non-empty stored ID selects the bind action rather than the login action.
					if (PrefsHelper.getBoolean(mContext, "jkey_newtencentlogintokon", false)) {
						PrefsHelper.putBoolean(mContext, "jkey_newtencentlogintokon", false);
						String name = AppConfig.thirdPartyName;
						this.loadProgressDialog("正在绑定" + name + "账号,请稍候...", false);

						if (PrefsHelper.getString(mContext, "PREFS_ID_OF_KC").length() > 0) {
							this.listenForAction("com.kc.action.term_conf_thrid_bind");
						} else {
							this.listenForAction("com.kc.action.term_conf_thrid_login");
						}

					} else {
						ThirdPartyLoginManager.getInstance().onLoginCancel();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Network availability is checked before any input is read. If there is no connection, a
	 * dialog offers network settings and nothing is sent.
	 */
	public void onClick(View v) {
		if (CallAdLauncher.isFastDoubleClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.login_button_text_layout:
			MobclickAgent.onEvent(mContext, "cdUserLoginClick");
			MobclickAgent.onEvent(mContext, "buUserRegLoginbutton");

			if (!NetworkUtils.isNetworkAvailable(this)) {
				showYesNoDialog("提示", "网络连接异常，请检查您的网络是否连接！", new NetworkSettingsListener(this),
						new DialogCancelListener(this), null);
				return;
			}
			// Spaces and dashes are removed: "123 4567-8901" becomes "12345678901".
			String accountStr = phoneEdit.getText().toString().replaceAll(" ", ""). replaceAll("-", "");
			initialPassword = passwordEdit.getText().toString();

			if (accountStr.length() > 0) {
				// The inputs stay disabled until handleBaseMessage processes code 22 or 28.
				phoneEdit.setEnabled(false);
				passwordEdit.setEnabled(false);
				CallAdLauncher.setButtonState(buttonLayout, buttonText, false, "登录中", mContext);
				loadingLayout.setVisibility(View.VISIBLE);
				CallAdLauncher.startLoadingAnimation(loadingIcon);
				loginRequest(accountStr, initialPassword);
			} else {
				mToast.show("请输入手机号码/帐号", 0);
			}

			break;
		case R.id.login_lose_passpwrd:
			// The account is only trimmed here, not stripped of dashes. It is forwarded only when
			// longer than 10 characters, so an 11-digit phone is passed on and a shorter id is
			// not.
			String accountStr2 = phoneEdit.getText().toString().trim();
			Intent intent2 = new Intent(mContext, KcFindPwdActivity.class);

			if ((accountStr2 != null) && !"".equals(accountStr2) && (accountStr2.length() > 10)) {
				intent2.putExtra("phoneNumber", accountStr2);
			}

			startActivity(this, intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the same layout as the reset screen. initTencent must run after setContentView because
	 * it looks up views by id.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_login_reset_password);
        initTencent();
        initTitleNavBar();
        showLeftNavaBtn(R.drawable.kc_back);
        KcApplication.getInstance().addActivity(this);
    }

	protected void onResume() {
		super.onResume();

		String accountStr = this.phoneEdit.getText().toString();
		String pwdStr = this.passwordEdit.getText().toString();

		// The login button is enabled only when both the account and password fields are
		// non-empty.
		if ((accountStr != null) && !"".equals(accountStr) && (pwdStr != null) && !"".equals(pwdStr)) {
			CallAdLauncher.setButtonState(buttonLayout, buttonText, true, resource.getString(R.string.login_go_kc), mContext);
		} else {
			CallAdLauncher.setButtonState(buttonLayout, buttonText, false, resource.getString(R.string.login_go_kc), mContext);
		}

		if ((phoneEdit.getText().toString() != null) && !"".equals(phoneEdit.getText().toString())) {
            passwordEdit.requestFocus();
            passwordEdit.setFocusable(true);
		}
	}
}
