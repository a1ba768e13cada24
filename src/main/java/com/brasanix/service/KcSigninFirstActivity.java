/*
 * Daily sign-in screen for a first sign-in. onCreate shows the stored "sign_header" and
 * "sign_explain" texts and prepares a hidden savings text. The button sends account, password hash
 * and signature to KcCoreService and registers a receiver for the "com.kc.logic.sign_in"
 * broadcast. handleKcBroadcast parses the JSON reply into the shared fields sign_result,
 * sign_count_info and msgString and posts a message id. handleBaseMessage reads those fields to
 * update the views.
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
import com.umeng.analytics.MobclickAgent;

public class KcSigninFirstActivity extends KcBaseActivity {

	TextView SigninNoticeViewFirst;		//第一次签到返回的内容
	TextView SignContentViewFirst;		
	
	TextView TotalGive_First;				//第几次签到，总共赠送了多少M	TOTAL_GIVE
	TextView TotalFavourate_First;	//总共省了多少钱
	TextView FavourateContentViewFirst;
	TextView TitletostFirst;
	
	LinearLayout SignInButton_First_layout;
	Button SignInButton_now_first;				//现在签到
	
	ProgressDialog mProgress;

	String TAG = "sign_in_first";

	/**
	 * Shown only when sign_result has two characters or fewer; replaced by the reply's "reason"
	 * when the result is neither "1" nor "0".
	 */
	String msgString = "签到失败,请稍后再试!";			// 签到失败信息默认返回

	private final int MSG_ID_Signin_Fail_Message = 1;
	/**
	 * Equals the default what of a freshly obtained Message, so any reply that sets no id is
	 * treated as success.
	 */
	private final int MSG_ID_Signin_Success_Message = 0;

	/**
	 * Filled only by a "1" or "0" reply and never cleared, so text from an earlier reply stays and
	 * can be shown again later.
	 */
	String sign_result = "";
	String sign_count = "";
	String sign_count_info = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.kc_everyday_signin_first);
		initTitleNavBar();
		mTitleTextView.setText("每日签到");
		showLeftNavaBtn();

		SignInButton_First_layout = (LinearLayout) findViewById(R.id.SignInButton_layout_first);
		
		//从登录方法返回的信息里获取到签到提示语
		SigninNoticeViewFirst = (TextView) findViewById(R.id.SigninNoticeViewFirst);
		// Only a non-empty stored header replaces the layout's hint text.
		if (KcUserConfig.getDataString(mContext, "sign_header").length() > 0) {
			SigninNoticeViewFirst.setText(KcUserConfig.getDataString(mContext, "sign_header"));
		}
		TitletostFirst = (TextView) findViewById(R.id.Titletost_First);
		//签到说明，如果能获到，就显示在简单说明里,如果获不到使用布局文件里固定写死的内容
		SignContentViewFirst = (TextView) findViewById(R.id.SignContentView_First);
		if (KcUserConfig.getDataString(mContext, "sign_explain")
				.length() > 0) {
			SignContentViewFirst.setText(KcUserConfig
					.getDataString(mContext, "sign_explain"));
		}
		
		TotalGive_First= (TextView) findViewById(R.id.TotalGive_First);
		
		//总共省多少钱
		TotalFavourate_First = (TextView) findViewById(R.id.TotalFavourate_First);
		FavourateContentViewFirst = (TextView) findViewById(R.id.FavourateContentView_First);
		// The savings views stay hidden until a success message reveals them; their text is set
		// now.
		TotalFavourate_First.setVisibility(View.GONE);
		FavourateContentViewFirst.setVisibility(View.GONE);
		//在该类形参中，传递mContext进去。
		String payInfo = KcUtil.getPayInfo(mContext);
		// An empty pay info falls back to the sign_in_share string resource; otherwise the pay
		// info text itself is shown.
		if ("".equals(payInfo)) {
			FavourateContentViewFirst
					.setText(R.string.sign_in_share);
		} else if (!"".equals(payInfo)) {
			FavourateContentViewFirst.setText(payInfo);
		}

		// 点击现在签到
		SignInButton_now_first = (Button) findViewById(R.id.SignInButton_now_first);
		SignInButton_now_first.setOnClickListener(getSignInMethod);		
		
		KcApplication.getInstance().addActivity(this);
	}
	
	// 请求签到，广播接收请求返回
	public void SignFristRequest(Bundle b) {
		
		// Drops the receiver from any earlier press before registering a new one, so repeated taps
		// do not leave several receivers all handling the same reply.
		unregisterKcBroadcast();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.sign_in");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();

		// 注册接收广播
		registerReceiver(kcBroadcastReceiver, intentFilter);
		// 启动请求
		Intent intent = new Intent(this, KcCoreService.class);
		// All request extras, including the "action" value that matches the filtered broadcast, go
		// to the service as built by the click listener.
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
			// If the "msg" text does not parse or lacks "result", the outer catch posts the fail
			// id with a generic message.
			JSONObject signJson = new JSONObject(mssage);
			String signResult = signJson.getString("result");
			CustomLog.i(TAG, "signResult= " + signResult);
			
			// 签到成功
			if (signResult.equals("1")) {
				// Signve starts as the result code, so a missing "sign_result" makes sign_result
				// "1". That is only one character, so handleBaseMessage shows msgString instead.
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
						// The count is appended on its own line, e.g. sign_result "done" with
						// sign_count "3 days" becomes "done\n3 days". If the key is absent, the
						// exception skips the append.
						sign_result = sign_result + "\n" + Signve.toString();
						CustomLog.i(TAG, "sign_count = " + sign_count);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// If this key is absent, Signve keeps the last value read, the sign_count text
					// when that existed, and sign_count_info takes that value.
					Signve = signJson.getString("sign_count_info") ;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (Signve != null) {
					sign_count_info = Signve.toString();
					CustomLog.i(TAG, "sign_count_info = " + sign_count_info);
				}
				message.what = MSG_ID_Signin_Success_Message;				
			} 
			//签到失败 签到成功之后第二次或者第三次签到
			else if (signResult.equals("0")){
				String Signve = signResult;
				try {
					Signve = signJson.getString("sign_result");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (Signve != null) {
					sign_result = Signve.toString();
				}

				try {
					Signve = signJson.getString("sign_count");
					if (Signve != null) {
						sign_result = sign_result + "\n" + Signve.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					Signve = signJson.getString("sign_count_info") ;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (Signve != null) {
					sign_count_info = Signve.toString();
				}
				message.what = MSG_ID_Signin_Success_Message;
			}
						
			else {
				//其他失败提示信息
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

		// The bundle holds text only after a parse failure; handleBaseMessage does not read it.
		message.setData(b);
		mBaseHandler.sendMessage(message);
	}

	@Override
	protected void handleBaseMessage(Message msg) {		
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_Signin_Success_Message:
			dismissProgressDialog();
			
				// More than two characters counts as real text: it is shown and the sign-in button
				// is hidden. A one-character fallback such as "1" shows msgString instead.
				if (sign_result.length()>2) {
					SigninNoticeViewFirst.setText(sign_result);
					SignInButton_First_layout.setVisibility(View.GONE);
					if (sign_count_info.length() > 2) {
						// Two trailing line breaks add space below the total.
						TotalGive_First.setText(sign_count_info + "\n\n");
						TotalGive_First.setVisibility(View.VISIBLE);
					}
				} else {
					SigninNoticeViewFirst.setText(msgString);
				}
			
			// Only the success case swaps the title and explanation for the savings views; the
			// fail case leaves the layout as it was.
			TitletostFirst.setVisibility(View.GONE);
			SignContentViewFirst.setVisibility(View.GONE);
			
			TotalFavourate_First.setVisibility(View.VISIBLE);
			FavourateContentViewFirst.setVisibility(View.VISIBLE);
			break;
		case MSG_ID_Signin_Fail_Message:
			dismissProgressDialog();
			// A fail message can still show sign_result left over from an earlier successful
			// reply, because that field is never reset.
			if (sign_result.length() > 2) {
				SigninNoticeViewFirst.setText(sign_result);
				SignInButton_First_layout.setVisibility(View.GONE);
				if (sign_count_info.length()>2) {
					TotalGive_First.setText(sign_count_info + "\n\n");
					TotalGive_First.setVisibility(View.VISIBLE);
				}
			} else {
				SigninNoticeViewFirst.setText(msgString);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 签到方法
	 */
	private View.OnClickListener getSignInMethod = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Records a Umeng analytics event for the tap before the request starts.
			MobclickAgent.onEvent(mContext, "gtSignClick");
			
			loadProgressDialog("正在签到,请稍候...");			
			
			String UserAccount = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");	
			// The stored password is sent as its MD5 hash. The signature is the MD5 of the
			// account, that hash and a fixed string joined in that order.
			String UserPaswd = KcMd5.md5(KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC"));
			String sign=KcMd5.md5(UserAccount + UserPaswd + "SIGN_SALT_PLACEHOLDER");
			Bundle b = new Bundle();
			b.putString("action", "com.kc.logic.sign_in");
			b.putString("uid", UserAccount);
			b.putString("pwd", UserPaswd);
			b.putString("sign", sign);
					
			SignFristRequest(b) ;
		}
	};
}
