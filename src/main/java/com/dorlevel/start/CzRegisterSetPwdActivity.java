/*
 * Collects a new password twice, checks it, and sends it with the phone number and verification
 * code from the previous screen, either as a registration (page type 3012) or a reset (3042). The
 * password is RC4-encrypted with DfineAction.passwad_key before sending. Replies come back through
 * handleBaseMessage on mBaseHandler and are routed by their "flag". On success the entered
 * password is stored in CzUserConfig. After registration the screen logs in at once with an MD5 of
 * that stored password, and the login reply opens CzMainActivity.
 */
package com.dorlevel.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlevel.application.CzApplication;
import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.common.CzMd5;
import com.dorlevel.common.CzNetWorkTools;
import com.dorlevel.common.CzRc4;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.http.CzHttpControl;
import com.dorlevel.netPhone.CzMainActivity;
import com.quadalor.R;

import java.util.Hashtable;
import java.util.UUID;

public class CzRegisterSetPwdActivity extends CzBaseActivity implements View.OnClickListener {
	private EditText set_pwd_one, set_pwd_two;
	private Button cz_setpwd_btn;
	private String phoneNum, verifycode, password;
	private int pageType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_setpwd_layout);
		mTitleTextView.setText(resource.getString(R.string.cz_set_pwd));
		initView();
		showLeftNavaBtn(R.drawable.cz_back_selecter);
	}

	// 初始化界面控件
	private void initView() {
		Intent intent = this.getIntent();
		phoneNum = intent.getStringExtra("phoneNum");
		verifycode = intent.getStringExtra("verifycode");
		// Falls back to the number saved under PREFS_PHONE_NUMBER when the intent carries no
		// number or an empty one.
		phoneNum = TextUtils.isEmpty(phoneNum)?CzUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER"):phoneNum;

		// 两次输入密码框
		set_pwd_one = (EditText) findViewById(R.id.set_pwd_one);
		set_pwd_two = (EditText) findViewById(R.id.set_pwd_two);
		cz_setpwd_btn = (Button) findViewById(R.id.cz_setpwd_btn);
		// 添加监听
		cz_setpwd_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cz_setpwd_btn:// 设置密码
			toSetPwd();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume, so it is set before any click; a missing extra gives 0, which setPwd's
		// default branch ignores without sending a request.
		pageType = getIntent().getIntExtra("regorsetpwd", 0);
	}

	// 设置密码
	private void toSetPwd() {
		String pwdOne = set_pwd_one.getText().toString();
		String pwdTwo = set_pwd_two.getText().toString();
		// Rules are checked in order and only the first failure is shown: both fields filled, then
		// at least 6 characters, then equality; for example "12345" typed twice fails on length
		// before the match test.
		if (TextUtils.isEmpty(pwdOne) || TextUtils.isEmpty(pwdTwo)) {
			Toast.makeText(mContext, resource.getString(R.string.setpwd_errer_promt1), 0).show();
		} else if (pwdOne.length() < 6) {
			Toast.makeText(mContext, resource.getString(R.string.setpwd_errer_promt2), 0).show();
		} else if (!pwdOne.equals(pwdTwo)) {
			Toast.makeText(mContext, resource.getString(R.string.setpwd_errer_promt3), 0).show();
		} else {
			setPwd(pwdOne, pageType);
			// Kept in a field so success() can store it when the server reply reaches the handler.
			password = pwdOne;
		}
	}

	// 设置密码网络请求
	private void setPwd(String pwd, int type) {
		Hashtable<String, String> bizparams = new Hashtable<String, String>();
		switch (type) {
		case 3012:// 注册密码
			// A fresh random UUID is sent as the device id, so each registration attempt sends a
			// different value.
			String deciceid = UUID.randomUUID().toString();
			bizparams.clear();
			bizparams.put("phone", phoneNum);
			bizparams.put("code", verifycode);
			bizparams.put("device_id", deciceid);
			bizparams.put("password", CzRc4.encry_RC4_string(pwd, DfineAction.passwad_key));
			bizparams.put("ptype", android.os.Build.MODEL);
			CzHttpControl.getInstance(mContext).regSetpwd(bizparams, mBaseHandler);
			break;
		case 3042:// 重置密码
			bizparams.clear();
			bizparams.put("account", phoneNum);
			bizparams.put("code", verifycode);
			bizparams.put("passwd", CzRc4.encry_RC4_string(pwd, DfineAction.passwad_key));
			CzHttpControl.getInstance(mContext).resetpwd(bizparams, mBaseHandler);
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		Bundle bun = msg.getData();
		switch (msg.what) {
		// 1234 carries a success reply that is routed by its flag; 2345 carries a failure whose
		// "reason" text is shown after the progress dialog closes.
		case 1234:
			success(bun);
			break;
		case 2345:
			dismissProgressDialog();
			Toast.makeText(mContext, bun.getString("reason"), 0).show();
			break;
		}
	}

	private void success(Bundle data) {
		// Stored for every success flag before the branch, because toLogin reads the password back
		// from CzUserConfig rather than from the field.
		CzUserConfig.setData(mContext, "jkey_user_password", password);
		String flag = data.getString("flag");
		// The flag names which request replied. Registration leads to an automatic login, a reset
		// opens the login screen, and the login reply opens the main screen.
		if ("action.setregpwd".equals(flag)) {// 注册
			toLogin();
		} else if ("com.kc.logic.reset_pwd".equals(flag)) {// 重置密码
			goActivity(mContext, CzLoginActivity.class);
		} else if (flag.equals("action.login")) {
			CzUserConfig.setData(mContext, "jkey_user_password", password);
			Toast.makeText(mContext, resource.getString(R.string.lgoin_success_promt), 0).show();
			goActivity(mContext, CzMainActivity.class);
			// The main screen is started before CzApplication exit is called.
			CzApplication.getInstance().exit();
		} else if (flag.equals("action.actionAdsConfig")) {
			// 广告
		}
	}

	// 登录
	private void toLogin() {
		loadProgressDialog();
		// Login uses the stored number, not necessarily the phoneNum from the intent.
		String phone = CzUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
		String pwd = CzUserConfig.getDataString(mContext, "jkey_user_password");
		String netType = CzNetWorkTools.getNetTypeString();
		Hashtable<String, String> bizparams = new Hashtable<String, String>();
		// Strips "+86" only when it is at index 0; for example "+8612345678901" becomes
		// "12345678901".
		if (phone.indexOf("+86") == 0) {
			phone = phone.substring(3, phone.length());
		}
		bizparams.put("account", phone);
		// Login sends an MD5 of the password, while setPwd sends it RC4-encrypted.
		bizparams.put("passwd", CzMd5.md5(pwd));
		bizparams.put("netmode", netType);
		bizparams.put("ptype", android.os.Build.MODEL);
		CzHttpControl.getInstance(mContext).getLogin(bizparams, mBaseHandler);
	}

}
