/*
 * Runs the manual login screen. The account and password fields are prefilled from the launching
 * intent's "userid" and "pwd" extras. The login button either jumps straight to KC2011 when
 * already logged in, or validates the input and hands a login request to KcCoreService.
 * loginAccount registers a receiver for "com.kc.logic.login" before starting the service, and the
 * reply reaches handleKcBroadcast, which saves the account data on success and posts a message
 * that handleBaseMessage turns into a toast and, on success, a move to KC2011. The pwd field is
 * shared: the click handler overwrites it with the typed text, and that text is what gets saved.
 */
package com.brasanix.sildingscreen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.KC2011;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.service.KcFindPwdActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户登录界面
 * **/
public class KcWelcomeNewLoginActivity extends KcBaseActivity {

	private EditText mEditText_newnumber;// 登录名称

	private EditText mEditText_pwd;// 输入的密码

	private String pwd; // 密码

	private String userid;// 接受获取登录账号

	private TextView goLoginTextView;// 忘记密码

	private Button mGetPwdBack;// 登录按钮

	private final char MSG_ID_Show_Succeed_Message = 0; // 显示成功字符

	private final char MSG_ID_Show_Fail_Message = 1;// 显示失败字符

	/**
	 * Set when the request is sent; the reply handler subtracts it from the current time to report
	 * how long the login took, in milliseconds.
	 */
	private Long startTime;// 登录开始时间

	boolean result = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_welcome_manual_login);

		initTitleNavBar();

		mTitleTextView.setText("登录");

		showLeftNavaBtn();

		init();
		KcApplication.getInstance().addActivity(this);

	}

	@Override
	protected void HandleLeftNavBtn() {
		super.HandleLeftNavBtn();
		MobclickAgent.onEvent(mContext, "cgUserLoginReturn");
	}

	/**
	 * Either extra may be absent, in which case the matching field starts empty.
	 */
	private void init() {
		Intent intent = getIntent();
		userid = intent.getStringExtra("userid");
		pwd = intent.getStringExtra("pwd");

		mEditText_newnumber = (EditText) findViewById(R.id.welcome_logon);
		mEditText_pwd = (EditText) findViewById(R.id.welcome_logon_pwd);
		mEditText_newnumber.setText(userid);
		mEditText_pwd.setText(pwd);
		setEditTextTextSize(mEditText_newnumber);
		setEditTextTextSize(mEditText_pwd);
		mGetPwdBack = (Button) findViewById(R.id.welcome_manual_login_btn);
		mGetPwdBack.setOnClickListener(mGetValidateCode);

		goLoginTextView = (TextView) findViewById(R.id.goGetPwd);
		goLoginTextView.setText(Html.fromHtml("<u>忘记密码?</u>"));
		goLoginTextView.setOnClickListener(mGoGetPwdActivity);
	}

	/**
	 * The password travels only as its MD5 from KcMd5, and "sign" is the MD5 of the account
	 * followed by a fixed suffix string, so both values come from the same space-stripped account.
	 */
	private void login(String acount, String pwd) {
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.login");
		bundle.putString("account", acount);
		bundle.putString("pwd", KcMd5.md5(pwd));
		bundle.putString("sign",
		      KcMd5.md5(acount + "YOUR_SIGN_SALT"));
		loginAccount(bundle);
	}

	private View.OnClickListener mGoGetPwdActivity = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "ckUserLoginForgetPsw");
			Intent it = new Intent(KcWelcomeNewLoginActivity.this,
			      KcFindPwdActivity.class);
			// CLEAR_TOP closes any activities stacked above an existing KcFindPwdActivity in the
			// task.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("register_goin", "register_goin");
			startActivity(it);
		}
	};
	private View.OnClickListener mGetValidateCode = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 如果已经登录，则直接跳转，否则进入登录；
			if (isLogin()) {
				finish();
				Intent intent = new Intent();
				intent.setClass(mContext, KC2011.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(mContext, "cdUserLoginClick");
				// Spaces anywhere in the account are removed, so "138 0000 1111" becomes
				// "13800001111" before it is checked and signed.
				String account = mEditText_newnumber.getText().toString()
				      .replaceAll(" ", "");// 号码移除现有空格
				pwd = mEditText_pwd.getText().toString();

				// An empty account is reported before an empty password; a request is sent only
				// when both are non-empty.
				if (account == null || account.length() < 1) {
					mToast.show("请输入帐号", Toast.LENGTH_SHORT);
				}else if (pwd == null || pwd.length() < 1) {
					mToast.show("请输入密码", Toast.LENGTH_SHORT);
				}else {
					if (KcCoreService.isPhoneNumber(account)) {
						MobclickAgent.onEvent(mContext, "chUserLoginPhone");
					} else {
						MobclickAgent.onEvent(mContext, "ciUserLoginAccount");
					}

					// Any dialog left from an earlier attempt is closed before the new one opens.
					dismissProgressDialog();
					loadProgressDialog("正在登录,请稍候...");
					login(account, pwd);
				}
			}

		}
	};

	/**最新方式方式登录*/
	private void loginAccount(Bundle bundle) {

		// Runs before kcBroadcastReceiver is replaced below, so the base helper still sees the
		// previous receiver rather than the new one.
		unregisterKcBroadcast();

		IntentFilter iFilter = new IntentFilter();// 动作过滤器
		iFilter.addAction("com.kc.logic.login");// 动作过滤
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();// 接收类
		// From Android 13 on, a receiver registered at runtime must state whether it is exported;
		// NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(kcBroadcastReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(kcBroadcastReceiver, iFilter);
		}

		final Intent intent = new Intent(KcWelcomeNewLoginActivity.this,
		      KcCoreService.class);

		intent.putExtras(bundle);// 一切就绪,发送数据及动作

		startService(intent);

		// Taken after startService; the value in whole seconds is appended under action code 1012.
		startTime = System.currentTimeMillis();
		Resource.appendJsonAction(1012,
		      startTime / 1000);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String jStr = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			// A missing "msg" extra, malformed JSON or a missing "result", "mobile", "kcid" or
			// "reason" key all fall into the catch below and are shown as the generic failure
			// text.
			JSONObject jData = new JSONObject(jStr);
			String retStr = jData.getString("result");
			Resource.appendJsonAction(2013,
			      System.currentTimeMillis() - startTime);

			// Only the exact string "0" counts as success; any other result shows the server's
			// "reason" text.
			if (retStr.equals("0")) {
				// 保存phonecard_imsi phone_number到本地
				String phonecard_imsi = getIMSI();
				String phonecard_number = jData.getString("mobile");

				String kcId = jData.getString("kcid");
				KcUserConfig.setData(mContext,
				      "PREFS_ID_OF_KC", kcId);
				// Saves the password as typed, not the MD5 that was sent in the request.
				KcUserConfig.setData(mContext,
				      "PREFS_PASSWORD_OF_KC", pwd);
				KcUserConfig.setData(mContext,
				      "PREFS_PHONE_NUMBER", phonecard_number);
				KcUserConfig.setData(mContext,
				      "PREFS_PHONE_IMSI", phonecard_imsi);

				// Call time and balance are optional: a missing key is swallowed here so the login
				// still counts as successful.
				try {
					KcUserConfig.setData(mContext,
					      "call_time",
					      jData.getString("calltime"));
					KcUserConfig.setData(mContext,
					      "balance_calltime",
					      jData.getString("balance_info"));
				} catch (Exception e) {

				}

				// Lets other screens listening for this action know that an account is now
				// registered.
				Intent intent2 = new Intent(
				      "com.brasanix.wldh.succeed_register");
				intent2.putExtra("sucessRegister", true);
				sendBroadcast(intent2);// 广播登录成功

				bundle.putString("msg", "保存成功！您现在就可以拨打电话啦！");

				message.what = MSG_ID_Show_Succeed_Message;

			} else {
				bundle.putString("msg", jData.getString("reason"));
				message.what = MSG_ID_Show_Fail_Message;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", "登录失败，请稍后再试！");
			message.what = MSG_ID_Show_Fail_Message;
		}
		message.setData(bundle);
		mBaseHandler.sendMessage(message);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_Show_Succeed_Message:
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);

			Intent intent = new Intent(KcWelcomeNewLoginActivity.this,
			      KC2011.class);
			// CLEAR_TOP closes any activities stacked above an existing KC2011 in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			finish();

			ActivityManager activityMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			activityMgr.restartPackage(getPackageName());
			// 继续执行下一分支
		case MSG_ID_Show_Fail_Message:
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取IMSI
	 * */
	public String getIMSI() {
		// getSubscriberId can return null, for example with no SIM; this method turns that into an
		// empty string so the saved value is never null.
		TelephonyManager tm = (TelephonyManager) this
		      .getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back logs an event and finishes the screen, then still passes the key on to the base
		// class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			MobclickAgent.onEvent(mContext, "cfUserLoginPhoneReturn");
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
