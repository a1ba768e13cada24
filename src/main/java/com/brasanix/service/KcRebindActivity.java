/*
 * Lets a signed-in user move the account's bound phone number in two steps. First, the new number
 * and account password are sent to request a verification SMS. Then the received code is submitted
 * to complete the rebind. Each request goes as a Bundle of extras to KcCoreService, with a
 * broadcast receiver registered for that request's action. The JSON reply handled in
 * handleKcBroadcast becomes a Message for mBaseHandler. handleBaseMessage then shows a toast and
 * either reveals the code-entry row (after step one) or closes the screen (after step two).
 * newphonenumber carries the number from the code request to the successful bind.
 */
package com.brasanix.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.KC2011;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

public class KcRebindActivity extends KcBaseActivity{
	private TextView mOldBindPhoneTextView;  //原绑定手机号
	private EditText mPhoneNumEditText;      //手机号码
	private EditText mPwdEditText;           //密码
	private EditText mValidateCodeEditText;  //验证码
	private TextView mGetPwdButton;          //忘记密码
	/**
	 * The same button first requests the code; after UpdateView it submits the rebind instead.
	 */
	private Button mRebindButton;            //获取验证码 --》 重新绑定
	private Button mValidateCodeButton;      //重新获取验证码
	private TextView mShowTitleTextView;          //绑定说明
	private TextView mShowInfoTextView;          //绑定说明
	
	/**
	 * Stays hidden until a code request succeeds; UpdateView makes it visible.
	 */
	private LinearLayout mValidateCodeLayout;
	
	/**
	 * Captured on every code request, including resends, so a successful bind stores whichever
	 * number was entered last time a code was requested.
	 */
	private String newphonenumber="";
	
	/**
	 * What-codes for mBaseHandler messages, switched on in handleBaseMessage.
	 */
	private final char MSG_ID_Show_Succeed_Message = 0;
	private final char MSG_ID_Show_Fail_Message = 1;
    
    /**
     * Send times in milliseconds for the code request (startTime) and the bind request
     * (startTimer), used to log elapsed time when the reply arrives.
     */
    private Long startTime;
    private Long startTimer;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared kc_login layout is reused; init turns on and relabels only the views this
		// screen needs, so it must run after setContentView.
		setContentView(R.layout.kc_login);
		initTitleNavBar();
		mTitleTextView.setText("绑定手机");
		showLeftNavaBtn();
		init();
		KcApplication.getInstance().addActivity(this);
	}
	private void init() {
		mOldBindPhoneTextView = (TextView)findViewById(R.id.titile);
		mOldBindPhoneTextView.setVisibility(View.VISIBLE);
		// Shows the number currently stored in user config as the bound one.
		String PhoneNum = KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
		mOldBindPhoneTextView.setText("原绑定手机号："+PhoneNum);
		
		mPhoneNumEditText = (EditText)findViewById(R.id.e_acount);
		mPhoneNumEditText.setHint(R.string.hintbindphone);
		setEditTextTextSize(mPhoneNumEditText);
		mPhoneNumEditText.setVisibility(View.VISIBLE);
		
		mPwdEditText = (EditText)findViewById(R.id.e_pwd);
		mPwdEditText.setHint(R.string.hintbindpwd);
		setEditTextTextSize(mPwdEditText);
		mPwdEditText.setVisibility(View.VISIBLE);
		
		mGetPwdButton = (TextView)findViewById(R.id.login_tips);
		mGetPwdButton.setText(Html.fromHtml("<u>" + "忘记密码?" + "</u>"));
		mGetPwdButton.setVisibility(View.VISIBLE);
		mGetPwdButton.setOnClickListener(new View.OnClickListener(){			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "hpsForgetPswClick");
				Intent intent = new Intent();
	            intent.setClass(mContext, KcFindPwdActivity.class);
	            startActivity(intent);
			}		
		});
		
		mValidateCodeLayout = (LinearLayout)findViewById(R.id.validate_code_layout);
		

		mRebindButton = (Button)this.findViewById(R.id.e_login);
        mRebindButton.setVisibility(View.VISIBLE);
        mRebindButton.setText("获取验证码");
        mRebindButton.setOnClickListener(new mRebind1Listener(true));
        
        mShowTitleTextView = (TextView)findViewById(R.id.v_showmoretitle);
        mShowTitleTextView.setVisibility(View.VISIBLE);
        
        mShowInfoTextView = (TextView)findViewById(R.id.v_showmoreinfo);
        mShowInfoTextView.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Used both for the first request (true) and for the resend button (false); the flag only
	 * picks which analytics event is logged.
	 */
	private class mRebind1Listener implements View.OnClickListener{
				boolean bool=true;		
		public mRebind1Listener(boolean b) {
			super();
			bool = b;
		}

		@Override
		public void onClick(View v) {
			Bundle mBundle = new Bundle();
			if (bool) {
				MobclickAgent.onEvent(mContext, "hppGetVerificationCodeClick");
			}else {
				MobclickAgent.onEvent(mContext, "hprGetVerificationCodeAgainClick");
			}
			
			// Spaces are stripped, so "138 0000 0000" becomes 11 digits; anything shorter than 5
			// characters is rejected before the password is checked.
			newphonenumber = mPhoneNumEditText.getText().toString().replaceAll(" ", "");
			String pwd = mPwdEditText.getText().toString();
			if(newphonenumber!=null&&newphonenumber.length()>=5){
				if (pwd!=null&&pwd.length()>=1) {
					loadProgressDialog("正在提交获取请求,请稍候...");
					mBundle.putString("action", "com.kc.logic.change_phone");
					String kcid = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
					// The password travels as an MD5 hash, and the sign is the MD5 of the account
					// id joined with a fixed suffix.
					String pswmd5 = KcMd5.md5(pwd);
					String sign = KcMd5.md5(kcid+"SIGN_SALT_PLACEHOLDER");
			        mBundle.putString("kcid", kcid);
			        mBundle.putString("pwd", pswmd5);
			        mBundle.putString("new_phone", newphonenumber);
			        mBundle.putString("sign", sign);
			        getValidateCode(mBundle);
				} else {
					mToast.show("请输入密码!", Toast.LENGTH_SHORT);
				}
			}
			else {
				mToast.show("请输入新手机号", Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * Step-two handler, installed on the main button by UpdateView.
	 */
	private View.OnClickListener mRebind2Listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Bundle mBundle = new Bundle();
			MobclickAgent.onEvent(mContext, "hpqBindAgainClick");
			String validatecode = mValidateCodeEditText.getText().toString();
			if (validatecode!=null&&validatecode.length()!=0) {
				loadProgressDialog("正在提交绑定请求,请稍候...");
				        mBundle.putString("action", "com.kc.logic.bind_new_phone");
	                    String kcid = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
	                    // Unlike step one, the password comes from stored config rather than the
	                    // password field, so editing that field has no effect here.
	                    String pwdmd5 = KcMd5.md5(KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC"));
	                    String sign = KcMd5.md5(kcid+"SIGN_SALT_PLACEHOLDER");
	                    mBundle.putString("kcid", kcid);
	                    mBundle.putString("pwd", pwdmd5);
	                    mBundle.putString("code", validatecode);
	                    mBundle.putString("sign", sign);
                    rebindPhone(mBundle);	
			} else {
				mToast.show("请输入验证码", Toast.LENGTH_SHORT);
			}					
		}
	};

    private void getValidateCode(Bundle mBundle) {       
        // Any earlier receiver is dropped first, so the single kcBroadcastReceiver field only ever
        // listens for the action of the latest request.
        unregisterKcBroadcast();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.kc.logic.change_phone");
        kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
        registerReceiver(kcBroadcastReceiver, mIntentFilter);
        Intent mIntent = new Intent(this, KcCoreService.class);
        mIntent.putExtras(mBundle);
        startService(mIntent);
        // Logs the send time in seconds under code 1091; the millisecond value is kept for the
        // elapsed-time stat.
        startTime = System.currentTimeMillis();
        Resource.appendJsonAction(1091, startTime/1000 );		
	}   
    private void rebindPhone(Bundle mBundle) {
    	unregisterKcBroadcast();
    	IntentFilter mIntentFilter = new IntentFilter();
    	mIntentFilter.addAction("com.kc.logic.bind_new_phone");
    	kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
    	registerReceiver(kcBroadcastReceiver, mIntentFilter);
    	Intent mIntent = new Intent(this, KcCoreService.class);
    	mIntent.putExtras(mBundle);
    	startService(mIntent);
        startTimer = System.currentTimeMillis();
        Resource.appendJsonAction(1093, startTimer/1000 );
    }	    
    
    @Override
    protected void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);
        JSONObject jData;
        String jStr = intent.getStringExtra("msg");
            Message mMessage = mBaseHandler.obtainMessage();
            Bundle mBundle = new Bundle();
            try {
            	jData = new JSONObject(jStr);
            	// A result of "0" is success; any other result shows the server's "reason" text as
            	// a failure.
            	if (jData.getString("result").equals("0")) {
            		if (intent.getAction().equals("com.kc.logic.bind_new_phone")) {
                    	// Logs milliseconds elapsed since rebindPhone sent the request.
                    	Resource.appendJsonAction(2094, System.currentTimeMillis()-startTimer );
                        // Persists the new number so the stored bound number matches what the
                        // server now holds, and updates the label immediately.
                        KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", newphonenumber);
                        mOldBindPhoneTextView.setText("原绑定手机号："+newphonenumber);
                        mBundle.putString("msg", "绑定成功，您现在可以拨打电话了！");
                        // bindsuc tells handleBaseMessage to close this screen.
                        mBundle.putBoolean("bindsuc", true);
                        
                	} else if (intent.getAction().equals("com.kc.logic.change_phone")) {
                		Resource.appendJsonAction(2092, System.currentTimeMillis() - startTime );
                		mBundle.putString("msg", "获取成功，请稍后查看短信！");
                		// refresh tells handleBaseMessage to reveal the code-entry row.
                		mBundle.putBoolean("refresh", true);
				} 
                	mMessage.what = MSG_ID_Show_Succeed_Message;
            		
                }else {
                    mBundle.putString("msg", jData.getString("reason"));
                    mMessage.what = MSG_ID_Show_Fail_Message;
            }

            } catch (Exception e) {
                // A missing "msg" extra, malformed JSON or a missing key lands here and falls back
                // to a generic failure text chosen by the action.
                e.printStackTrace();
                if (intent.getAction().equals("com.kc.logic.bind_new_phone")) {
                	mBundle.putString("msg", "绑定失败，请稍后再试！");
                } else if (intent.getAction().equals("com.kc.logic.change_phone")) {
					mBundle.putString("msg", "获取失败，请稍后再试！");
				}
                
                mMessage.what = MSG_ID_Show_Fail_Message;
            }
            // The outcome goes through mBaseHandler so that handleBaseMessage does the dialog
            // dismissal, toast and navigation.
            mMessage.setData(mBundle);
            mBaseHandler.sendMessage(mMessage);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        switch (msg.what) {
        case MSG_ID_Show_Succeed_Message:
            dismissProgressDialog();
            mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
            // A step-one success carries refresh and only updates the view; a step-two success
            // carries bindsuc and finishes the activity, broadcasts the close-setting action and
            // calls KC2011.changeTab with 0.
            if (msg.getData().getBoolean("refresh")) {
            	UpdateView();
            } else if (msg.getData().getBoolean("bindsuc")) {
            	KcRebindActivity.this.finish();
            	Intent mIntent = new Intent();
            	mIntent.setAction("com.sangcall.action.closesettingview");
            	KcRebindActivity.this.sendBroadcast(mIntent);
        		KC2011.changeTab(0);
            }
            break;
        case MSG_ID_Show_Fail_Message:
            dismissProgressDialog();
            mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
            break;
        default:
            break;
        }
    }
	/**
	 * Can run again after each successful resend; it only re-reads the same views and reassigns
	 * the same two listeners, so repeating it is harmless.
	 */
	private void UpdateView() {
		mValidateCodeLayout.setVisibility(View.VISIBLE);
		mValidateCodeEditText = (EditText)findViewById(R.id.validate_code_edit);
		mValidateCodeButton = (Button)findViewById(R.id.validate_code_button);
		// The resend button reuses the step-one listener with false, so a resend sends the same
		// change_phone request with the current field values.
		mValidateCodeButton.setOnClickListener(new mRebind1Listener(false));
		mRebindButton.setText("重新绑定");
		mRebindButton.setOnClickListener(mRebind2Listener);
	}
}
