package com.zalrara.la.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.base.activity.LaBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册前的短信验证：手机号（PREFS_PHONE_NUMBER）取验证码，验证通过即注册猎爱账号（la_reg_register），
 * 回到最后一步上传资料
 */
public class LaMsgVerifyActivity extends LaBaseActivity implements View.OnClickListener {
	private EditText phoneEdit;
	private EditText codeEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_msg_verify);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la);
		showLeftNavaBtn(R.drawable.la_back);
		phoneEdit = (EditText) findViewById(R.id.la_verify_phone);
		codeEdit = (EditText) findViewById(R.id.la_verify_code);
		phoneEdit.setText(PrefsUtil.getString(mContext, "PREFS_PHONE_NUMBER"));
		((Button) findViewById(R.id.la_verify_get_code)).setOnClickListener(this);
		((Button) findViewById(R.id.la_verify_ensure)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (AppUtil.isFastClick()) {
			return;
		}
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			mToast.show(getString(R.string.la_verify_phone_empty));
			return;
		}
		switch (v.getId()) {
		case R.id.la_verify_get_code:
			initBroadcastReceiver("action_la_sms_code");
			MessageService.getInstance().requestSmsCode(mContext, phone, "action_la_sms_code");
			break;
		case R.id.la_verify_ensure:
			String code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				mToast.show(getString(R.string.la_verify_code_empty));
				return;
			}
			loadProgressDialog(getString(R.string.la_verify_registering));
			initBroadcastReceiver("action_la_register");
			MessageService.getInstance().register(mContext, phone, code, "action_la_register");
			break;
		default:
			break;
		}
	}

	@Override
	public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		JSONObject json;
		try {
			json = new JSONObject(intent.getStringExtra("msg"));
		} catch (JSONException e) {
			json = new JSONObject();
		}
		if (!"0".equals(json.optString("result"))) {
			mToast.show(json.optString("reason"));
		} else if ("action_la_sms_code".equals(intent.getAction())) {
			mToast.show(getString(R.string.la_verify_code_sent));
		} else {
			PrefsUtil.putString(mContext, "PREFS_PHONE_NUMBER", phoneEdit.getText().toString().trim());
			PrefsUtil.putBoolean(mContext, "la_reg_register", true);
			HandleLeftNavBtn();
		}
	}

	/** 返回上一步（是否接听电话，“完成”） */
	@Override
	public void HandleLeftNavBtn() {
		startActivity(new Intent(mContext, LaAcceptTelephoneActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			HandleLeftNavBtn();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
