/*
 * Screen where the user enters a phone number to request a verification code. The Next button
 * strips the watcher's dashes and validates the number. getVerificationCode then registers a
 * receiver for the reset_pwd_apply action and sends the request. handleKcBroadcast parses the
 * reply into a handler Message, and handleBaseMessage either opens VsMsgVerifyActivity or shows
 * the reason. phoneNumber links the click to the later reply handling.
 */
package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.JsonObject;
import com.gl.la.Logger;
import com.gl.la.RequestSender;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.base.activity.LaBaseActivity.KcBroadcastReceiver;

import java.util.Hashtable;

public class VsSetPhoneActivity extends LaBaseActivity implements View.OnClickListener {

	/**
	 * Package-private so the text watcher can reach them.
	 */
	ImageView vs_set_phone_eidt_del;
	EditText vs_set_phone_edit;
	private Button vs_set_phone_next_btn;

	/**
	 * State owned by the text watcher: the length after the last change, and whether that change
	 * shortened the text.
	 */
	int oldLength = 0;
	boolean flag = false;

	/**
	 * Set on each Next click and read again when the asynchronous reply arrives.
	 */
	private String phoneNumber = null;
	/**
	 * Used as Message.what codes; each char is widened to int (301, 302) in the switch.
	 */
	private final char MSG_ID_GET_VERIFY_SUCC = 301;
	private final char MSG_ID_Show_Fail_Message = 302;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vs_set_phone_eidt_del:
			vs_set_phone_edit.setText("");
			break;
		case R.id.vs_set_phone_next_btn:
			// Dashes are removed before checking, so "138-1234-5678" becomes "13812345678", which
			// has 11 characters.
			phoneNumber = vs_set_phone_edit.getText().toString().replaceAll("-", "").trim();
			if (phoneNumber == null || "".equals(phoneNumber) || phoneNumber.length() != 11) {
				mToast.show("请输入正确的手机号码！");
				return;
			} else { 
				if(AppUtil.isPhoneNumber(phoneNumber)){
					// When requests are blocked, nothing is sent and this method shows no message.
					boolean requestBlocked = AppUtil.isRequestBlocked(mContext);
					if(!requestBlocked){
						getVerificationCode(phoneNumber);
					}
				} else {
					mToast.show("请输入正确的手机号码！");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vs_set_phone_layout);

		initTitleNavBar();
		mTitleTextView.setText(R.string.vs_set_phone_title_hint1);
		showLeftNavaBtn(R.drawable.kc_back);

		initView();
		
		KcApplication.getInstance().addActivity(this);
	}

	private void initView(){  
		vs_set_phone_edit = (EditText) findViewById(R.id.vs_set_phone_edit);
		vs_set_phone_eidt_del = (ImageView) findViewById(R.id.vs_set_phone_eidt_del); 
		vs_set_phone_next_btn = (Button) findViewById(R.id.vs_set_phone_next_btn); 
		 
		vs_set_phone_eidt_del.setOnClickListener(this); 
		vs_set_phone_next_btn.setOnClickListener(this); 
		
		vs_set_phone_edit.addTextChangedListener(new VsSetPhoneActivity$SetPhoneWhatch(this)); 
		
		// Prefilling runs the text watcher, and setSelection puts the cursor after the number.
		String phone = getIntent().getStringExtra("phone");
		
		if(phone!=null && !"".equals(phone)){
			vs_set_phone_edit.setText(phone);
			vs_set_phone_edit.setSelection(phone.length());
		}
	} 

	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_GET_VERIFY_SUCC:
			Intent intent = new Intent(mContext, VsMsgVerifyActivity.class);
			intent.putExtra("phone", phoneNumber);
			intent.putExtra("type", 1);
			// "101" marks the too-frequent reply that handleKcBroadcast forwards as a success, so
			// the next screen gets is_flag=1.
			if(msg.getData().getString("msg").equals("101")){
				intent.putExtra("is_flag", 1);
			}
			startActivity(intent);
			break;

		case MSG_ID_Show_Fail_Message:
			mToast.show(msg.getData().getString("msg"));
			break;
		}
	}

	@Override
	public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		
		String msg = intent.getStringExtra("msg");
		// The message is always sent. For any other action its what stays 0, which neither case in
		// this class handles.
		Message message = mBaseHandler.obtainMessage();
		Bundle data = new Bundle();
		String action = intent.getAction();

		dismissProgressDialog();
		JsonObject jo = null;

		try {
			// A null or malformed reply throws, and the catch falls back to a generic failure
			// toast.
			jo = new JsonObject(msg);
			String result = jo.getString("result");

			if ("com.brasanix.logic.reset_pwd_apply".equals(action)) {
				if ("0".equals(result)) {
					data.putString("msg","验证码已发送至手机 :" + phoneNumber);
					message.what = MSG_ID_GET_VERIFY_SUCC;
				} else {
					Logger.log("beibei", jo.getString("reason"));
					// The rate-limit reason still moves the user on to the verification screen,
					// flagged with "101" instead of showing an error.
					if("您操作太频繁，请稍后重试".equals(jo.getString("reason"))){
						data.putString("msg","101");
						message.what = MSG_ID_GET_VERIFY_SUCC;
					}else {
						data.putString("msg", jo.getString("reason"));
						message.what = MSG_ID_Show_Fail_Message;
					}
				}
			}
		} catch (Exception e) {
			dismissProgressDialog();
			e.printStackTrace();
			data.putString("msg", "登录失败，请稍后再试！");
			message.what = MSG_ID_Show_Fail_Message;
		}
		message.setData(data);
		mBaseHandler.sendMessage(message);
	}

	private void getVerificationCode(String phoneNumber) {
		loadProgressDialog("请求提交中");
		if (phoneNumber != null && phoneNumber.length() >= 11) {
			// The old receiver is dropped first, so only one receiver listens for this action.
			unregisterKcBroadcast();
			String action1 = "com.brasanix.logic.reset_pwd_apply";
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction(action1);
			kcBroadcastReceiver = new KcBroadcastReceiver(this);
			registerReceiver(kcBroadcastReceiver, filter1);
			Hashtable<String, String> content = new Hashtable<String, String>();
			content.put("account", phoneNumber);
			// The action passed here is the same string as the filter registered above.
			RequestSender.getInstance().sendRequest(mContext, "/user/reset_pwd_apply", "key",content, 
					"com.brasanix.logic.reset_pwd_apply");
		} else {
			mToast.show("请输入手机号",Toast.LENGTH_SHORT);  
		}
	}

	public void onDestroy() {
		super.onDestroy();
	};

}
