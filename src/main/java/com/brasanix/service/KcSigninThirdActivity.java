/*
 * Shows a daily sign-in screen and sends a sign-in request for the stored account. A button tap
 * builds a signed request bundle and passes it to KcCoreService through SigninThirdRequest, which
 * first registers a receiver for the same action. The JSON reply is parsed in handleKcBroadcast
 * into the shared fields sign_result, sign_count_info and msgString. A handler message then lets
 * handleBaseMessage update the views on the handler's thread. The views are bound in onCreate, so
 * the handler relies on onCreate having run first.
 */
package com.brasanix.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.KcUtil;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

public class KcSigninThirdActivity extends KcBaseActivity {
	ProgressDialog mProgress;
	String TAG = "sign_in_third";
	/**
	 * Fallback text shown when no usable sign-in result text is stored; handleKcBroadcast replaces
	 * it with the server's reason for results other than "1" or "0".
	 */
	String msgString = "签到失败,请稍后再试!";
	TextView SigninNoticeViewThird, TitletostThird, SignContentViewThird,
	TotalGive_Third, TotalFavourate_Third, FavourateContentViewThird;
	LinearLayout SignInButton_Third_layout;
	Button SignInButton_now_third;
	/**
	 * Message codes for mBaseHandler; the success code is 0, the same value a freshly obtained
	 * Message carries in what.
	 */
	private final int MSG_ID_Signin_Fail_Message = 1;
	private final int MSG_ID_Signin_Success_Message = 0;
	/**
	 * Filled by handleKcBroadcast and read by handleBaseMessage, which treats values of two
	 * characters or fewer as empty.
	 */
	String sign_result = "";
	String sign_count = "";
	String sign_count_info = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_everyday_signin_third);

		initTitleNavBar();
		mTitleTextView.setText("每日签到");
		showLeftNavaBtn();

		SignInButton_Third_layout = (LinearLayout) findViewById(R.id.SignInButton_layout_third);
		SigninNoticeViewThird = (TextView) findViewById(R.id.SigninNoticeViewThird);
		// Server-provided header and explanation texts are read from KcUserConfig and replace the
		// layout defaults only when they are non-empty.
		if (KcUserConfig.getDataString(mContext, "sign_header").length() > 0) {
			SigninNoticeViewThird.setText(KcUserConfig.getDataString(mContext,
					"sign_header"));
		}
		TitletostThird = (TextView) findViewById(R.id.Titletost_Third);

		SignContentViewThird = (TextView) findViewById(R.id.SignContentView_Third);
		if (KcUserConfig.getDataString(mContext, "sign_explain").length() > 0) {
			SignContentViewThird.setText(KcUserConfig.getDataString(mContext,
					"sign_explain"));
		}
		TotalGive_Third = (TextView) findViewById(R.id.TotalGive_Third);
		TotalFavourate_Third = (TextView) findViewById(R.id.TotalFavourate_Third);
		FavourateContentViewThird = (TextView) findViewById(R.id.FavourateContentView_Third);
		// The reward views stay hidden until a success message makes them visible.
		TotalFavourate_Third.setVisibility(View.GONE);
		FavourateContentViewThird.setVisibility(View.GONE);

		String payinfo = KcUtil.getPayInfo(mContext);
		// An empty pay info string falls back to the sign_in_share resource text.
		if ("".equals(payinfo)) {
			FavourateContentViewThird.setText(R.string.sign_in_share);
		} else {
			FavourateContentViewThird.setText(payinfo);
		}
		SignInButton_now_third = (Button) findViewById(R.id.SignInButton_now_third);
		SignInButton_now_third.setOnClickListener(getSignInMethod);

		KcApplication.getInstance().addActivity(this);
	}

	private View.OnClickListener getSignInMethod = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			loadProgressDialog("正在签到,请稍候...");

			String acount = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
			String pwd = KcUserConfig
					.getDataString(mContext, "PREFS_PASSWORD_OF_KC");
			// The stored password is MD5-hashed before use, so the service receives the hash
			// rather than the plain text; the request sign is the MD5 of the account, the hashed
			// password and a fixed salt joined together.
			pwd = KcMd5.md5(pwd);
			String gSign = KcMd5.md5(acount + pwd + "<SIGN_SALT>");
			Bundle bundle = new Bundle();
			bundle.putString("action", "com.kc.logic.sign_in");
			bundle.putString("uid", acount);
			bundle.putString("pwd", pwd);
			bundle.putString("sign", gSign);
			bundle.putString("sign_mode", "promotion");
			SigninThirdRequest(bundle);
		}
	};

	// 签到第三个版本
	public void SigninThirdRequest(Bundle bundle) {
		// Any earlier receiver is unregistered before a new one is created for the sign-in action.
		// The receiver is registered before the service starts, so the reply broadcast under the
		// same action can reach handleKcBroadcast.
		unregisterKcBroadcast();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.kc.logic.sign_in");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, intentfilter);
		Intent aIntent = new Intent(this, KcCoreService.class);
		aIntent.putExtras(bundle);
		startService(aIntent);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// The reply text in the msg extra is parsed as JSON; any exception while parsing it or
		// reading result lands in the outer catch, which marks the message as a failure.
		String signStr = intent.getStringExtra("msg");
		Message m = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		try {
			JSONObject kcSign = new JSONObject(signStr);
			String signResult = kcSign.getString("result");
			CustomLog.i(TAG, "signResult= " + signResult);
			// Results "1" and "0" are handled alike: sign_result becomes the sign_result text, a
			// newline and the sign_count text, so "Signed in" and "3 days" give "Signed in\n3
			// days". sign_count_info is stored separately.
			if (signResult.equals("1")) {
				try {
					signResult = kcSign.getString("sign_result");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (signResult != null) {
					sign_result = signResult.toString();
				}
				try {
					signResult = kcSign.getString("sign_count");
					CustomLog.i(TAG, "sign_count= " + signResult);
					if (signResult != null) {
						sign_result += "\n" + signResult.toString();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					signResult = kcSign.getString("sign_count_info");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (signResult != null) {
					sign_count_info = signResult.toString();
				}
				m.what = MSG_ID_Signin_Success_Message;
			} else if (signResult.equals("0")) {
				try {
					signResult = kcSign.getString("sign_result");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (signResult != null) {
					sign_result = signResult.toString();
				}
				try {
					signResult = kcSign.getString("sign_count");
					if (signResult != null) {
						sign_result += "\n" + signResult.toString();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					signResult = kcSign.getString("sign_count_info");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (signResult != null) {
					sign_count_info = signResult.toString();
				}
				m.what = MSG_ID_Signin_Success_Message;
			} else {//其他结果
				try {
					signResult = kcSign.getString("reason");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (signResult != null) {
					msgString = signResult.toString();
					CustomLog.i(TAG, "msgString = " + msgString);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			b.putString("msg", "请求失败，请稍后再试！！");
			m.what = MSG_ID_Signin_Fail_Message;
		}
		// The bundle holds a msg text only when the catch block ran; handleBaseMessage shows
		// sign_result or msgString and does not read the bundle.
		m.setData(b);
		mBaseHandler.sendMessage(m);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_Signin_Fail_Message:
			dismissProgressDialog();
			// Fail case: a stored result longer than two characters replaces the notice and hides
			// the sign-in button; otherwise msgString is shown and the button stays visible.
			if (sign_result.length() > 2) {
				SigninNoticeViewThird.setText(sign_result);
				SignInButton_Third_layout.setVisibility(View.GONE);
				if (sign_count_info.length() > 2) {
					TotalGive_Third.setText(sign_count_info + "\n\n");
					TotalGive_Third.setVisibility(View.VISIBLE);
				}
			} else {
				SigninNoticeViewThird.setText(msgString);
			}
			break;
		case MSG_ID_Signin_Success_Message:
			dismissProgressDialog();
			if (sign_result.length() > 2) {
				SigninNoticeViewThird.setText(sign_result);
				SignInButton_Third_layout.setVisibility(View.GONE);
				if (sign_count_info.length() > 2) {
					TotalGive_Third.setText(sign_count_info + "\n\n");
					TotalGive_Third.setVisibility(View.VISIBLE);
				}
			} else {
				SigninNoticeViewThird.setText(msgString);
			}
			// After any success message, the intro title and explanation are hidden and the reward
			// views are shown, whichever text branch ran above.
			TitletostThird.setVisibility(View.GONE);
			SignContentViewThird.setVisibility(View.GONE);
			TotalFavourate_Third.setVisibility(View.VISIBLE);
			FavourateContentViewThird.setVisibility(View.VISIBLE);
			break;
		}
	}

}
