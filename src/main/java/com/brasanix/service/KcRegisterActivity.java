/*
 * Registration screen: a click reads the phone number with spaces removed, rejects anything under
 * five characters, and otherwise sends a register request to KcCoreService through a signed
 * Bundle. registerAccount sets up a receiver for the matching action before it starts the service,
 * and stores startTime for timing the reply. handleKcBroadcast turns the JSON reply into a title
 * and message on mBaseHandler, and handleBaseMessage then closes the progress dialog and shows the
 * text, so all UI work after the reply goes through the handler.
 */
package com.brasanix.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.DfineAction;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

public class KcRegisterActivity extends KcBaseActivity{
	private EditText mEditTextNewnumber;
	private Button mRegisterButton;
	private TextView mTextViewShowInfo;
	
	/**
	 * Both ids are compile-time constants, so they can serve as case labels in handleBaseMessage;
	 * success and failure are handled there the same way and differ only in the text.
	 */
	private final char MSG_ID_Show_Succeed_Message = 0;
    private final char MSG_ID_Show_Fail_Message = 1;
    
    /**
     * Set when the request is sent and read when the reply arrives to compute the elapsed time.
     */
    private Long startTime ;

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login);
		initTitleNavBar();
		mTitleTextView.setText("注册帐号");
		showLeftNavaBtn();
		init();
		KcApplication.getInstance().addActivity(this);
	}
	
	private void init(){
		mEditTextNewnumber = (EditText)findViewById(R.id.e_acount);
		mEditTextNewnumber.setHint(R.string.hintregister);
		mEditTextNewnumber.setVisibility(View.VISIBLE);
		setEditTextTextSize(mEditTextNewnumber);
		
		mTextViewShowInfo = (TextView)findViewById(R.id.v_showinfo);
		mTextViewShowInfo.setText(getResources().getString(R.string.register_info));
		mTextViewShowInfo.setVisibility(View.VISIBLE);

		mRegisterButton = (Button)this.findViewById(R.id.e_login);
        mRegisterButton.setVisibility(View.VISIBLE);
        mRegisterButton.setText("注册");
        mRegisterButton.setOnClickListener(mRegisterListener);
	}
	
	View.OnClickListener mRegisterListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "hnnRegisterClick");
			// Spaces are stripped before the length check, so "12 34" counts as four characters
			// and is rejected.
			String phonenumber = mEditTextNewnumber.getText().toString().replaceAll(" ", "");
			if (phonenumber!=null&&phonenumber.length()>=5) {
				loadProgressDialog("正在提交注册请求,请稍候...");
				Bundle bundle = new Bundle();
				bundle.putString("action", "com.kc.logic.register");
				bundle.putString("phone", phonenumber);
				bundle.putString("invite", DfineAction.invite);
				// The sign is the MD5 of the phone number with a fixed suffix appended, sent along
				// with the number.
				String sign = KcMd5.md5(phonenumber+"SIGN_SALT_PLACEHOLDER");
			    bundle.putString("sign", sign);
			    registerAccount(bundle);
			} else {
				mToast.show("请输入新手机号", Toast.LENGTH_SHORT);
			}
		}
	};

	private void registerAccount(Bundle bundle) {
        // Called before kcBroadcastReceiver is given a new receiver.
        unregisterKcBroadcast();
        IntentFilter intentfilter = new IntentFilter();
        // The filter action equals the "action" value in the Bundle, so the reply to this request
        // reaches this receiver.
        intentfilter.addAction("com.kc.logic.register");
        kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
        // On API 33 and later the receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(kcBroadcastReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(kcBroadcastReceiver, intentfilter);
        }
        Intent serviceintent = new Intent(this, KcCoreService.class);
        serviceintent.putExtras(bundle);
        startService(serviceintent);
        startTime = System.currentTimeMillis();
        // The start time is passed in whole seconds, e.g. 12345678 ms becomes 12345.
        Resource.appendJsonAction(1002, startTime/1000 );
	}

    @Override
    protected void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);
        JSONObject jData;
        String jStr = intent.getStringExtra("msg");
            Message mMessage = mBaseHandler.obtainMessage();
            Bundle mBundle = new Bundle();
            try {
            	// The elapsed time here is in milliseconds, unlike the seconds used at send time.
            	Resource.appendJsonAction(2003, System.currentTimeMillis() - startTime );
            	jData = new JSONObject(jStr);
            	// Only a "result" of "0" counts as success; any other value shows the server's
            	// "reason" text.
            	if (jData.getString("result").equals("0")) {
                        mBundle.putString("title", getResources().getString(R.string.kc_alt));
                        mBundle.putString("message", getResources().getString(R.string.register_successsumbitmsg));
                        mMessage.what = MSG_ID_Show_Succeed_Message;
                }else {
                	mBundle.putString("title", getResources().getString(R.string.kc_alt));
                    mBundle.putString("message", jData.getString("reason"));
                    mMessage.what = MSG_ID_Show_Fail_Message;
            }

            } catch (Exception e) {
                e.printStackTrace();
                mBundle.putString("title", getResources().getString(R.string.kc_alt));
                mBundle.putString("message", "注册失败，请稍后再试！");
                mMessage.what = MSG_ID_Show_Fail_Message;
            }
            mMessage.setData(mBundle);
            mBaseHandler.sendMessage(mMessage);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        switch (msg.what) {
        case MSG_ID_Show_Succeed_Message:
        case MSG_ID_Show_Fail_Message:
            dismissProgressDialog();
            String title = msg.getData().getString("title");
            String message = msg.getData().getString("message");
            showMessageDialog(title,message,false);
            break;
        default:
            break;
        }
    }

}
