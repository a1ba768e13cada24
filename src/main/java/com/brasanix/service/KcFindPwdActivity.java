/*
 * Password recovery by phone number, reusing the login layout and showing only the number field, a
 * hint and one button. A tap strips spaces, requires at least 5 characters, shows a progress
 * dialog and builds a bundle with the action name, the phone and an MD5 signature. findPassword
 * registers a receiver for that action before starting KcCoreService, so the reply cannot arrive
 * unheard. handleKcBroadcast parses the JSON reply into a success or failure message for
 * mBaseHandler, and handleBaseMessage dismisses the dialog and toasts the text. Timing actions
 * 1101 and 2102 bracket each request through startTime.
 */
package com.brasanix.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码Activity
 */
public class KcFindPwdActivity extends KcBaseActivity {
    /**
     * 手机号编辑参数
     */
    private EditText mEditTextNewnumber;
    
    /**
     * 密码提示信息
     */
    private TextView mTextViewShowInfo;
    
    /**
     * 找回密码按钮
     */
    private Button mFindPwdButton;

    /**
     * 找回密码失败提示消息
     */
    private final char MSG_ID_Show_Fail_Message = 1;
    
    /**
     * 找回密码成功提示消息
     */
    private final char MSG_ID_Show_Succeed_Message = 0;

    /**
     * Set in findPassword and unboxed in handleKcBroadcast; a reply with no prior request throws
     * inside the try block and ends as the generic failure.
     */
    Long startTime;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The login layout is reused; only the views made visible in init are shown.
        setContentView(R.layout.kc_login);
        
        initTitleNavBar();
        mTitleTextView.setText("找回密码");
        showLeftNavaBtn();
        
        init();

        KcApplication.getInstance().addActivity(this);
    }
    
    /**
     * 初始化界面
     */
    private void init() {
        mEditTextNewnumber = (EditText)findViewById(R.id.e_acount);
        mEditTextNewnumber.setHint(R.string.hintfindpwd);
        mEditTextNewnumber.setVisibility(View.VISIBLE);
        setEditTextTextSize(mEditTextNewnumber);
        
        mTextViewShowInfo = (TextView)findViewById(R.id.v_showinfo);
        mTextViewShowInfo.setText(getResources().getString(
                R.string.getpwd_info));
        mTextViewShowInfo.setVisibility(View.VISIBLE);
        
        mFindPwdButton = (Button)findViewById(R.id.e_login);
        mFindPwdButton.setVisibility(View.VISIBLE);
        mFindPwdButton.setText("找回密码");
        mFindPwdButton.setOnClickListener(mFindPwdListener);
    }    

    /**
     * 找回密码按钮监听器
     */
    private View.OnClickListener mFindPwdListener = 
            new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hjjFindPswClick");
            // Only spaces are removed, e.g. "12 345" becomes "12345", exactly 5 characters and
            // accepted; "1234" shows the error toast.
            String PhoneNum = mEditTextNewnumber.getText().toString().replaceAll(" ", "");
            if (PhoneNum != null && PhoneNum.length() >= 5) {
                loadProgressDialog(
                        "正在提交取回密码请求,请稍候...");
                
                Bundle bundle = new Bundle();
                bundle.putString("action", "com.kc.logic.findpassword");
                // The signature is the MD5 of the phone number concatenated with a fixed suffix,
                // so it changes with every number.
                String sign = KcMd5.md5(PhoneNum+"YOUR_SIGN_SALT");
                bundle.putString("phone", PhoneNum);
                bundle.putString("sign", sign);
                findPassword(bundle);
            } else {
                mToast.show("请输入正确的手机号", Toast.LENGTH_SHORT);
            }
        }
    };
    
    /**
     * 找回密码
     * @param bundle 参数
     */
    private void findPassword(Bundle bundle) {
        // Drops the previous receiver first so repeated taps do not stack receivers for the same
        // action.
        unregisterKcBroadcast();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.kc.logic.findpassword");

        kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
        registerReceiver(kcBroadcastReceiver, intentFilter);
        
        // The request parameters travel to the service as intent extras.
        Intent serviceIntent = new Intent(this, KcCoreService.class);
        serviceIntent.putExtras(bundle);
        startService(serviceIntent);
        
        startTime=System.currentTimeMillis();
        Resource.appendJsonAction(1101, System.currentTimeMillis()/1000);
    }
    
    @Override
    protected void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);
        
        // A missing extra gives null, JSONObject then throws, and the catch reports the generic
        // failure.
        String jStr = 
            intent.getStringExtra("msg");
        
        Message message = mBaseHandler.obtainMessage();   
        Bundle bundle = new Bundle();
        
        try {
            JSONObject jData = new JSONObject(jStr);
            String retStr = jData.getString("result");
            
            Resource.appendJsonAction(2102, System.currentTimeMillis()-startTime);
            // Only the string "0" counts as success; any other result shows the server's reason,
            // and a missing reason throws into the generic failure.
            if (retStr.equals("0")) {
                bundle.putString("msg", "请求成功，请稍后查看短信！");
                message.what = MSG_ID_Show_Succeed_Message;
            } else {
            	bundle.putString("msg", jData.getString("reason"));
                message.what = MSG_ID_Show_Fail_Message;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("msg", "找回密码失败，请稍后再试！");
            message.what = MSG_ID_Show_Fail_Message;
        }
        // Posted to the handler so the dialog dismissal and toast run in handleBaseMessage.
        message.setData(bundle);
        mBaseHandler.sendMessage(message);
    }
    
    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        
        switch (msg.what) {
            // Both cases dismiss the progress dialog and toast the bundled text; they differ only
            // in message code.
            case MSG_ID_Show_Succeed_Message: {
                dismissProgressDialog();
                Bundle bundle = msg.getData();
                mToast.show(bundle.getString("msg"), Toast.LENGTH_SHORT);
                break;
            }
            
            case MSG_ID_Show_Fail_Message: {
                dismissProgressDialog();

                Bundle bundle = msg.getData();
                mToast.show(bundle.getString("msg"), Toast.LENGTH_SHORT);
                break;
            }
            
            default:
                break;
        }
    }
}
