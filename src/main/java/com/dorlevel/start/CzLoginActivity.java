/*
 * Drives the login screen: it prefills the account from the stored phone number, checks the typed
 * account and password locally, then calls CzHttpControl.getLogin with mBaseHandler as the reply
 * target. The reply comes back into handleBaseMessage. On message 1234 with flag action.login it
 * stores the password, opens CzMainActivity and calls exit on the application. On message 2345 it
 * shows the returned reason and blanks the stored password. The register and forgot-password links
 * both open CzSmsCodeActivity and differ only in the regorsetpwd extra they pass.
 */
package com.dorlevel.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.application.CzApplication;
import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.common.CzMd5;
import com.dorlevel.common.CzNetWorkTools;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.CzHttpControl;
import com.dorlevel.netPhone.CzMainActivity;
import com.quadalor.R;

import java.util.Hashtable;

public class CzLoginActivity extends CzBaseActivity implements View.OnClickListener {
	private EditText login_uid_tv, login_pwd_tv;
	private Button cz_login_btn;
	private String uid, pwd;
	private View to_register_tv;
	private TextView to_forget_pwd_tv;
	/**
	 * Read from the loginAuthor intent extra; when true, onStop sets result code 100 for the
	 * caller.
	 */
	private boolean isLoginAuthor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_login_layout);
		mTitleTextView.setText(resource.getString(R.string.cz_login));
		initiView();
		CzApplication.getInstance().addActivity(this);
	}

	// 初始化控件
	private void initiView() {
		login_uid_tv = (EditText) findViewById(R.id.login_uid_tv);
		login_pwd_tv = (EditText) findViewById(R.id.login_pwd_tv);
		cz_login_btn = (Button) findViewById(R.id.cz_login_btn);
		to_register_tv = (View) findViewById(R.id.to_register_ll);
		to_forget_pwd_tv = (TextView) findViewById(R.id.to_forget_pwd_tv);
		// 获取电话号码
		String phoneNumber = CzUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
		// The stored number is put into the account box only when it has more than five
		// characters, so an empty stored value leaves the box blank.
		if (phoneNumber.length() > 5) {
			login_uid_tv.setText(phoneNumber);
		}
		// 设置监听
		cz_login_btn.setOnClickListener(this);
		to_register_tv.setOnClickListener(this);
		to_forget_pwd_tv.setOnClickListener(this);
		isLoginAuthor = this.getIntent().getBooleanExtra("loginAuthor", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.cz_login_btn:
			toLogin();
			break;
		case R.id.to_register_ll:
			intent = new Intent(mContext, CzSmsCodeActivity.class);
			// 3012 makes CzSmsCodeActivity take its registration path; 3042 below makes it take
			// its reset-password path.
			intent.putExtra("regorsetpwd", 3012);
			startActivity(intent);
			break;
		case R.id.to_forget_pwd_tv:
			intent = new Intent(mContext, CzSmsCodeActivity.class);
			intent.putExtra("regorsetpwd", 3042);
			startActivity(intent);
			break;
		}
	}

	// 登录
	private void toLogin() {
		uid = login_uid_tv.getText().toString();
		pwd = login_pwd_tv.getText().toString();
		// Empty fields are checked before length, so an empty password gets the first prompt
		// rather than the too-short one, while a 5-character password gets the second prompt.
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(pwd)) {
			Toast.makeText(mContext, resource.getString(R.string.login_errer_promt1), 0).show();
		} else if (pwd.length() < 6) {
			Toast.makeText(mContext, resource.getString(R.string.login_errer_promt2), 0).show();
		} else {
			String netType = CzNetWorkTools.getNetTypeString();
			Hashtable<String, String> bizparams = new Hashtable<String, String>();
			// A leading +86 is dropped, so +86 followed by 11 digits is sent as just those 11
			// digits; a +86 anywhere else in the text is kept.
			if (uid.indexOf("+86") == 0) {
				uid = uid.substring(3, uid.length());
			}
			bizparams.put("account", uid);
			// Only the CzMd5.md5 value of the password goes into the request; the raw text stays
			// in pwd, which handleBaseMessage stores when message 1234 arrives with flag
			// action.login.
			bizparams.put("passwd", CzMd5.md5(pwd));
			bizparams.put("netmode", netType);
			bizparams.put("ptype", android.os.Build.MODEL);
			loadProgressDialog(resource.getString(R.string.on_login));
			CzHttpControl.getInstance(mContext).getLogin(bizparams, mBaseHandler);
		}
	}
	@Override
	protected void handleBaseMessage(Message msg) {
		// The flag is read before the switch but is only compared on message 1234.
		String flag = msg.getData().getString("flag");
		switch (msg.what) {
		case 1234:
			dismissProgressDialog();
			if (flag.equals("action.login")) {
				CzUserConfig.setData(mContext, "jkey_user_password", pwd);//记录密码
				Toast.makeText(mContext, resource.getString(R.string.lgoin_success_promt), 0).show();
				goActivity(mContext, CzMainActivity.class);
				CzApplication.getInstance().exit();
			}
			break;
		case 2345:
			Toast.makeText(mContext, msg.getData().getString("reason"), 0).show();
			CzUserConfig.setData(mContext, "jkey_user_password", "");
			dismissProgressDialog();
			break;

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isLoginAuthor) {
			setResult(100);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
