package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.CipherUtil;
import com.gl.la.JsonObject;
import com.gl.la.PrefsUtil;
import com.gl.la.RequestSender;
import com.gl.v100.AppConfig;
import com.gl.v100.CryptoUtil;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.netphone.KcMainActivity;

import java.util.Hashtable;

/**
 * 短信验证码页（extras phone, type, is_flag）：type 0 以验证码注册（同 KcBindPhoneActivity 的 reg），
 * type 1 以验证码和新密码重置密码（reset_pwd_check，再 reset_pwd）；is_flag 1 为今天的验证码已达上限。
 */
public class VsMsgVerifyActivity extends LaBaseActivity implements View.OnClickListener {
	private EditText codeEdit;
	private EditText passwordEdit;
	private String phone;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vs_msg_verify_layout);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		phone = getIntent().getStringExtra("phone");
		type = getIntent().getIntExtra("type", 0);
		mTitleTextView.setText(type == 0 ? "注册" : "重置密码");
		codeEdit = (EditText) findViewById(R.id.vs_msg_verify_code);
		passwordEdit = (EditText) findViewById(R.id.vs_msg_verify_password);
		passwordEdit.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.vs_msg_verify_hint)).setText(getIntent().getIntExtra("is_flag", 0) == 1
				? "今天获取验证码的次数已达上限" : "验证码已发送至手机 " + phone);
		findViewById(R.id.vs_msg_verify_submit).setOnClickListener(this);
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		String code = codeEdit.getText().toString().trim();
		if (code.length() < 4) {
			mToast.show("请输入验证码");
		} else if (type == 1 && passwordEdit.length() < 6) {
			mToast.show("请输入6位以上的新密码");
		} else if (type == 0) {
			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("phone", phone);
			ht.put("device_id", AppUtil.getDeviceId(mContext));
			ht.put("ptype", android.os.Build.MODEL);
			ht.put("code", code);
			send("/account/nobind_reg", "auto", ht, "action.register");
		} else {
			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("account", phone);
			ht.put("code", code);
			send("/user/reset_pwd_check", "key", ht, "com.brasanix.logic.reset_pwd_check");
		}
	}

	private void send(String url, String mode, Hashtable<String, String> ht, String action) {
		loadProgressDialog("请求提交中");
		unregisterKcBroadcast();
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		registerReceiver(kcBroadcastReceiver, new IntentFilter(action));
		RequestSender.getInstance().sendRequest(mContext, url, mode, ht, action);
	}

	@Override
	public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		try {
			JsonObject jb = new JsonObject(intent.getStringExtra("msg"));
			if (!"0".equals(jb.getString("result"))) {
				mToast.show(jb.getString("reason"));
			} else if ("action.register".equals(intent.getAction())) {
				PrefsUtil.putString(mContext, "PREFS_ID_OF_KC", jb.getString("uid"));
				PrefsUtil.putString(mContext, "PREFS_PASSWORD_OF_KC", CipherUtil.decrypt(jb.getString("password"), "YOUR_PASSWORD_KEY"));
				PrefsUtil.putString(mContext, "PREFS_PHONE_NUMBER", phone);
				startActivity(new Intent(mContext, KcMainActivity.class));
				finish();
			} else if (intent.getAction().endsWith("reset_pwd_check")) {
				Hashtable<String, String> ht = new Hashtable<String, String>();
				ht.put("account", phone);
				ht.put("code", codeEdit.getText().toString().trim());
				ht.put("passwd", CryptoUtil.encrypt(passwordEdit.getText().toString(), AppConfig.ENCRYPT_KEY));
				send("/user/reset_pwd", "key", ht, "com.brasanix.logic.reset_pwd");
			} else {
				mToast.show("密码已重置，请登录");
				startActivity(new Intent(mContext, VsLoginActivity.class).putExtra("phone", phone));
				finish();
			}
		} catch (Exception e) {
			mToast.show("服务器异常，请稍后再试！");
		}
	}

	@Override
	public void HandleLeftNavBtn() {
		finish();
	}
}
