/*
 * Lets the logged-in user change their password. init shows the old and new password fields, or
 * only the two new-password fields when the isUpdatePwdTip extra is true. The button listener
 * checks the input against the password stored in KcUserConfig, encodes both passwords with KcRc4
 * and sends them to KcCoreService through updatePassword. handleKcBroadcast parses the JSON reply
 * and saves the new password locally on result "0". It then posts a handler message, which
 * handleBaseMessage turns into cleared fields and a toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcRc4;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

public class KcUpdatePwdActivity extends KcBaseActivity {

	private EditText mOldPwd;
	private EditText mNewPwd;
	private EditText mNewPwd2;
	private boolean isUpdatePwdTip = false; // 如果是要显示修改密码的界面
	private TextView mShowHintTitle;
	private TextView mShowHintInfo;
	private TextView mGetPwd;
	private Button mUpdatePwdBtn;
	/**
	 * Holds the new password from the last valid submit, so handleKcBroadcast can store it after
	 * the server confirms the change.
	 */
	private String new_pwd = "";
	private final static char MSG_ID_UpdatePwdSucceed = 0x00;
	private final static char MSG_ID_UpdatePwdFail = 0x01;
	/**
	 * Set in onCreate and used to compute the elapsed milliseconds when the reply arrives.
	 */
	private Long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// set time
		startTime = System.currentTimeMillis();
		Resource.appendJsonAction(1134, startTime / 1000);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login);

		initTitleNavBar();
		mTitleTextView.setText("修改密码");
		showLeftNavaBtn();

		isUpdatePwdTip = getIntent()
				.getBooleanExtra("isUpdatePwdTip", false);
		init();
		KcApplication.getInstance().addActivity(this);
	}

	private void init() {
		// When isUpdatePwdTip is true, mOldPwd is never looked up and stays null; each later use
		// of it is guarded by the same flag.
		if (!isUpdatePwdTip) {
			mOldPwd = (EditText) findViewById(R.id.e_pwd);
			mOldPwd.setHint(R.string.hintoldpwd);
			mOldPwd.setVisibility(View.VISIBLE);
			setEditTextTextSize(mOldPwd);
		}
		mNewPwd = (EditText) findViewById(R.id.new_pwd);
		mNewPwd.setVisibility(View.VISIBLE);
		setEditTextTextSize(mNewPwd);
		mNewPwd2 = (EditText) findViewById(R.id.new_pwd2);
		mNewPwd2.setVisibility(View.VISIBLE);
		setEditTextTextSize(mNewPwd2);
		mGetPwd = (TextView) findViewById(R.id.login_tips);
		mGetPwd.setText(Html.fromHtml("<u>忘记密码?</u>"));
		mGetPwd.setVisibility(View.VISIBLE);
		mGetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "hklForgetPswClick");
				Intent intent = new Intent();
				intent.setClass(mContext, KcFindPwdActivity.class);
				startActivity(intent);
			}
		});
		mUpdatePwdBtn = (Button) findViewById(R.id.e_login);
		mUpdatePwdBtn.setVisibility(View.VISIBLE);
		mUpdatePwdBtn.setText("修改密码");
		mUpdatePwdBtn.setOnClickListener(mUpdatePwdListener);

		mShowHintTitle = (TextView) findViewById(R.id.v_showmoretitle);
		mShowHintInfo = (TextView) findViewById(R.id.v_showmoreinfo);
		mShowHintTitle.setVisibility(View.VISIBLE);
		mShowHintInfo.setText("密码位数为6-16位，密码可以是任意字符组合。");
		mShowHintInfo.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener mUpdatePwdListener = new View.OnClickListener() {
		// These values belong to the listener object and are overwritten on each click.
		String old_pwd = "", judge_pwd = "", new_pwd2 = "";

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "hk3GhangePswClick");
			judge_pwd = KcUserConfig.getDataString(mContext,
					"PREFS_PASSWORD_OF_KC");
			if (!isUpdatePwdTip) {
				old_pwd = mOldPwd.getText().toString();
				// An empty old password is rejected, and the entry must equal the stored password
				// ignoring letter case, so "Abc123" matches a stored "abc123".
				if (old_pwd.length() == 0) {
					mToast.show("旧密码不能为空! ", Toast.LENGTH_SHORT);
					return;
				} else {
					if (!old_pwd.equalsIgnoreCase(judge_pwd)) {
						mToast.show("旧密码输入错误! ", Toast.LENGTH_SHORT);
						return;
					}
				}
			} else {
				// Without the old-password field, the stored password is sent as the old one.
				old_pwd = KcUserConfig.getDataString(mContext,
						"PREFS_PASSWORD_OF_KC");
			}
			new_pwd = mNewPwd.getText().toString();
			new_pwd2 = mNewPwd2.getText().toString();
			// The new password is checked only for emptiness and for a case-insensitive match with
			// the second entry.
			if (new_pwd.length() == 0) {
				mToast.show("新密码不能为空! ", Toast.LENGTH_SHORT);
			} else if (new_pwd2.length() == 0) {
				mToast.show("请再次输入新密码! ", Toast.LENGTH_SHORT);
			} else if (!new_pwd.equalsIgnoreCase(new_pwd2)) {
				mToast.show("两次输入的密码不一致，请重新输入! ",
						Toast.LENGTH_SHORT);
			} else {
				loadProgressDialog("正在修改密码,请稍候...");
				String uid = KcUserConfig.getDataString(mContext,
						"PREFS_ID_OF_KC");
				// The sign covers only the uid with a fixed salt, while both passwords travel as
				// RC4 hex output from KcRc4.
				String sign = KcMd5
						.md5(uid + "<SIGN_SALT>");
				Bundle bundle = new Bundle();
				bundle.putString("action", "com.kc.logic.updatepwd");
				bundle.putString("uid", uid);
				bundle.putString("oldpwd", KcRc4.rc4HexOut(old_pwd));
				bundle.putString("newpwd", KcRc4.rc4HexOut(new_pwd));
				bundle.putString("sign", sign);
				updatePassword(bundle);
			}
		}
	};

	private void updatePassword(Bundle bundle) {
		// Replaces any earlier receiver and registers for the update action before starting the
		// service, so the reply broadcast can reach handleKcBroadcast.
		unregisterKcBroadcast();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.kc.logic.updatepwd");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, intentfilter);
		Intent aIntent = new Intent(this, KcCoreService.class);
		aIntent.putExtras(bundle);
		startService(aIntent);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String retMsg = intent.getStringExtra("msg");
		Message m = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		try {
			JSONObject jData = new JSONObject(retMsg);
			String retStr = jData.getString("result");
			// Records the elapsed milliseconds since onCreate once the reply's result has been
			// read.
			Resource.appendJsonAction(2135, System.currentTimeMillis() - startTime);
			// On result "0", the new password is saved under the same key that later old-password
			// checks and sign-in requests read. A succeed_register broadcast with sucessRegister
			// true is then sent. m.what stays 0, which equals MSG_ID_UpdatePwdSucceed.
			if (retStr.equals("0")) {
				KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC",
						new_pwd);
				b.putString("msg", "密码修改成功！");
				Intent in = new Intent("com.brasanix.wldh.succeed_register");
				in.putExtra("sucessRegister",true);
				sendBroadcast(in);
			} else {
				// Any other result shows the server's reason text in the toast.
				b.putString("msg", jData.getString("reason"));
				m.what = MSG_ID_UpdatePwdFail;
			}
		} catch (Exception e) {
			e.printStackTrace();
			b.putString("msg", "密码修改失败，请稍后再试！");
			m.what = MSG_ID_UpdatePwdFail;
		}
		m.setData(b);
		mBaseHandler.sendMessage(m);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_UpdatePwdSucceed:
		// Success and failure share one path: the progress dialog closes, the fields are cleared
		// and the bundle's msg text is shown as a toast.
		case MSG_ID_UpdatePwdFail:
			dismissProgressDialog();
			if (!isUpdatePwdTip) {
				mOldPwd.setText("");
			}
			mNewPwd.setText("");
			mNewPwd2.setText("");
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

}
