/*
 * Daily sign-in screen for later sign-ins, offering a normal and a "risk" sign-in. onCreate shows
 * the stored "sign_header" and "sign_explain" texts and prepares a hidden savings text. Both
 * buttons build the same request Bundle; the risk one adds "sign_mode". SigninSecondRequest
 * registers for the "com.kc.logic.sign_in" broadcast and starts KcCoreService. handleKcBroadcast
 * parses the JSON reply into sign_result, sign_count_info and msgString and posts an id.
 * handleBaseMessage shows the outcome from those fields.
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

public class KcSigninSecondActivity extends KcBaseActivity {

	// 显示签到提示语
	TextView SigninNoticeViewSecond;
	// 第二第三次签到说明语
	TextView SignContentViewSecond;
	// 第N次签到获取的流量
	TextView TotalGive_Second;
	// 总共帮助用户省的钱
	TextView TotalFavourate_Second;
	TextView FavourateContentViewSecond;
	TextView TitletostSecond;

	// 第N次签到，主签到按钮
	LinearLayout SignInButton_Second_layout;
	Button SignInButton_now_second;
	Button SignInButton_Adventure;

	ProgressDialog mProgress;

	String TAG = "sign_in_second";
	/**
	 * Shown only when sign_result has two characters or fewer; a reply code other than "0" or "1"
	 * replaces it with the reply's "reason".
	 */
	String msgString = "签到失败,请稍后再试!";	// 签到失败信息默认返回

	private final int MSG_ID_Signin_Fail_Message = 1;
	/**
	 * Also the default what of an obtained Message, so a reply branch that sets no id is handled
	 * as success.
	 */
	private final int MSG_ID_Signin_Success_Message = 0;

	/**
	 * Only "0" and "1" replies write this, and nothing clears it, so an earlier reply's text
	 * survives into later messages.
	 */
	String sign_result = "";	// 签到成功展示的第一条信息
	String sign_count = "";		// 累计签到
	String sign_count_info = "";		// 累计赠送

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kc_everyday_signin_second);
		initTitleNavBar();
		mTitleTextView.setText("每日签到");
		showLeftNavaBtn();

		SignInButton_Second_layout = (LinearLayout) findViewById(R.id.SignInButton_layout_second);

		// 从登录方法返回的信息里获取到签到提示语
		SigninNoticeViewSecond = (TextView) findViewById(R.id.SigninNoticeViewSecond);
		// The stored header replaces the layout text only when it is non-empty; the explanation
		// below follows the same rule.
		if (KcUserConfig.getDataString(mContext, "sign_header").length() > 0) {
			SigninNoticeViewSecond.setText(KcUserConfig.getDataString(mContext, "sign_header"));
			CustomLog.i(TAG, "KcUserConfig.JKey_sign_header_second = " + KcUserConfig.getDataString(mContext, "sign_header"));
		}

		TitletostSecond = (TextView) findViewById(R.id.Titletost_Second);
		// 签到说明，如果能获到，就显示在简单说明里,如果获不到使用布局文件里固定写死的内容
		SignContentViewSecond = (TextView) findViewById(R.id.SignContentView_Second);
		if (KcUserConfig.getDataString(mContext, "sign_explain").length() > 0) {
			SignContentViewSecond.setText(KcUserConfig.getDataString(mContext, "sign_explain"));
		}

		TotalGive_Second = (TextView) findViewById(R.id.TotalGive_Second);

		// 总共省多少钱
		TotalFavourate_Second = (TextView) findViewById(R.id.TotalFavourate_Second);
		FavourateContentViewSecond = (TextView) findViewById(R.id.FavourateContentView_Second);
		// Hidden until a success message; the text chosen just below is already in place by then.
		TotalFavourate_Second.setVisibility(View.GONE);
		FavourateContentViewSecond.setVisibility(View.GONE);
		//在该类形参中，传递mContext进去。
		String payInfo = KcUtil.getPayInfo(mContext);
		// Empty pay info falls back to the sign_in_share string resource; otherwise the pay info
		// itself is shown.
		if ("".equals(payInfo)) {
			FavourateContentViewSecond
					.setText(R.string.sign_in_share);
		} else if (!"".equals(payInfo)) {
			FavourateContentViewSecond.setText(payInfo);
		}

		// 点击现在签到 普通签到
		SignInButton_now_second = (Button) findViewById(R.id.SignInButton_now_second);
		SignInButton_now_second.setOnClickListener(getSignInMethod);

		// 冒险签到 聪明与风险
		SignInButton_Adventure = (Button) findViewById(R.id.SignInButton_Adventure);
		// Both buttons use SigninSecondRequest; only the extra "sign_mode" entry tells the two
		// requests apart.
		SignInButton_Adventure.setOnClickListener(getSignInadventureMethod);

		KcApplication.getInstance().addActivity(this);
	}

	// 请求签到，广播接收请求返回
	public void SigninSecondRequest(Bundle b) {

		// Removes the receiver from an earlier tap first, so each tap leaves exactly one receiver
		// for the reply broadcast.
		unregisterKcBroadcast();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.sign_in");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();

		// 注册接收广播
		registerReceiver(kcBroadcastReceiver, intentFilter);
		// 启动请求
		Intent intent = new Intent(this, KcCoreService.class);
		// The extras go to the service unchanged; their "action" value is the same string the
		// filter listens for.
		intent.putExtras(b);
		startService(intent);
	}

	// 请求回调
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);

		String mssage = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();

		try {
			// A reply that fails to parse or lacks "result" drops to the outer catch, which posts
			// the fail id.
			JSONObject signJson = new JSONObject(mssage);
			String signResult = signJson.getString("result");
			CustomLog.i(TAG, "signResult = " + signResult);

			if (signResult.equals("0")) {
				// Signve begins as the code itself. A reply without "sign_result" leaves
				// sign_result as "0", which is too short to display, so msgString is shown.
				String Signve = signResult;
				try {
					Signve = signJson.getString("sign_result");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (Signve != null) {
					sign_result = Signve.toString();
					CustomLog.i(TAG, "sign_result1 = " + sign_result);
				}

				try {
					Signve = signJson.getString("sign_count");
					if (Signve != null) {
						// Adds the count on a new line. If the key is missing, the exception skips
						// this step and sign_result keeps only the first line.
						sign_result = sign_result + "\n" + Signve.toString();
						
						CustomLog.i(TAG, "sign_result2 = " + sign_result);
						CustomLog.i(TAG, "sign_count = " + sign_count);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// A missing "sign_count_info" keeps Signve at the last value read, so the info
					// field gets the count text or the result text instead.
					Signve = signJson.getString("sign_count_info");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (Signve != null) {
					sign_count_info = Signve.toString();
					CustomLog.i(TAG, "sign_count_info = " + sign_count_info);
				}
				message.what = MSG_ID_Signin_Success_Message;
			} else if (signResult.equals("1")) {
				String Signve = signResult;
				try {
					Signve = signJson.getString("sign_result");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (Signve != null) {
					sign_result = Signve.toString();
					CustomLog.i(TAG, "sign_result1 = " + sign_result);
				}

				try {
					Signve = signJson.getString("sign_count");
					if (Signve != null) {
						sign_result = sign_result + "\n" + Signve.toString();
						CustomLog.i(TAG, "sign_result2 = " + sign_result);
						CustomLog.i(TAG, "sign_count = " + sign_count);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					Signve = signJson.getString("sign_count_info");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (Signve != null) {
					sign_count_info = Signve.toString();
					CustomLog.i(TAG, "sign_count_info = " + sign_count_info);
				}
				message.what = MSG_ID_Signin_Success_Message;
			} else {
				// 其他失败提示信息
				String string = signResult;
				try {
					string = signJson.getString("reason");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (string != null) {
					msgString = string.toString();
					CustomLog.i(TAG, "msgString = " + msgString);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			b.putString("msg", "请求失败，请稍后再试！！");
			message.what = MSG_ID_Signin_Fail_Message;
		}

		// Only the parse-failure path puts text in this bundle, and handleBaseMessage ignores it.
		message.setData(b);
		mBaseHandler.sendMessage(message);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_Signin_Success_Message:
			dismissProgressDialog();

			// Text longer than two characters is treated as a real result: it is shown and the
			// buttons are hidden. A one-character fallback like "0" shows msgString.
			if (sign_result.length() > 2) {
				CustomLog.i(TAG, "length = "+sign_result.length());
				SigninNoticeViewSecond.setText(sign_result);
				SignInButton_Second_layout.setVisibility(View.GONE);
				if (sign_count_info.length() > 2) {
					// Two line breaks leave space after the gift total.
					TotalGive_Second.setText(sign_count_info + "\n\n");
					TotalGive_Second.setVisibility(View.VISIBLE);
				}
			} else {
				SigninNoticeViewSecond.setText(msgString);
			}
			// Success swaps the title and explanation for the savings views; the fail case leaves
			// them untouched.
			TitletostSecond.setVisibility(View.GONE);
			SignContentViewSecond.setVisibility(View.GONE);

			TotalFavourate_Second.setVisibility(View.VISIBLE);
			FavourateContentViewSecond.setVisibility(View.VISIBLE);

			break;
		case MSG_ID_Signin_Fail_Message:
			dismissProgressDialog();
			// Because sign_result persists, a fail message after an earlier successful reply still
			// shows that earlier text.
			if (sign_result.length() > 2) {
				CustomLog.i(TAG, "length = "+sign_result.length());
				SigninNoticeViewSecond.setText(sign_result);
				SignInButton_Second_layout.setVisibility(View.GONE);
				if (sign_count_info.length() > 2) {
					TotalGive_Second.setText(sign_count_info + "\n\n");
					TotalGive_Second.setVisibility(View.VISIBLE);
				}
			} else {
				SigninNoticeViewSecond.setText(msgString);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 一般签到方法
	 */
	private View.OnClickListener getSignInMethod = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			loadProgressDialog("正在普通签到,请稍候...");

			String UserAccount = KcUserConfig.getDataString(mContext,
					"PREFS_ID_OF_KC");
			// The stored password is sent only as its MD5 hash. The signature hashes account, that
			// hash and a fixed string concatenated in that order.
			String UserPaswd = KcMd5.md5(KcUserConfig.getDataString(mContext,
					"PREFS_PASSWORD_OF_KC"));
			String sign = KcMd5.md5(UserAccount + UserPaswd + "SIGN_SALT_PLACEHOLDER");
			Bundle b = new Bundle();
			b.putString("action", "com.kc.logic.sign_in");
			b.putString("uid", UserAccount);
			b.putString("pwd", UserPaswd);
			b.putString("sign", sign);

			SigninSecondRequest(b);
		}
	};

	/**
	 * 冒险签到方法
	 */
	private View.OnClickListener getSignInadventureMethod = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			loadProgressDialog("正在冒险签到,请稍候...");
			String UserAccount = KcUserConfig.getDataString(mContext,
					"PREFS_ID_OF_KC");
			String UserPaswd = KcMd5.md5(KcUserConfig.getDataString(mContext,
					"PREFS_PASSWORD_OF_KC"));
			String sign = KcMd5.md5(UserAccount + UserPaswd + "SIGN_SALT_PLACEHOLDER");
			Bundle b = new Bundle();
			b.putString("action", "com.kc.logic.sign_in");
			b.putString("uid", UserAccount);
			b.putString("pwd", UserPaswd);
			b.putString("sign", sign);
			// This entry is the only difference from the normal sign-in request.
			b.putString("sign_mode", "risk");

			SigninSecondRequest(b);
		}
	};
}
