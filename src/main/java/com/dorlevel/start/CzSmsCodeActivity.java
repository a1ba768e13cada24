/*
 * Handles the first step of registration or password reset: the user enters a phone number, asks
 * for an SMS code, and submits the code for a server check. A passed check opens
 * CzRegisterSetPwdActivity with the phone, the code and the page type. The page type comes from
 * the "regorsetpwd" extra in onResume and picks both the title and which CzHttpControl calls are
 * made; registration also requires the terms checkbox. Server replies and the resend countdown
 * share handleBaseMessage on mBaseHandler. An SMS receiver registered in onCreate and unregistered
 * in onDestroy fills the code field.
 */
package com.dorlevel.start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.http.CzHttpControl;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.MySmsReceiver;
import com.quadalor.R;

import java.util.Hashtable;

/**
 * 注册/重置密码获取验证码
 * 
 */
@SuppressLint("NewApi")
public class CzSmsCodeActivity extends CzBaseActivity implements View.OnClickListener {
	/**
	 * Countdown length in seconds; codeNum counts down from it and is reset to it when the
	 * countdown ends.
	 */
	private final int MaxNum = 30;
	private int codeNum = MaxNum;
	/**
	 * What-code for the one-second countdown tick, kept apart from the reply codes 1234 and 2345
	 * handled on the same handler.
	 */
	private final int GETCODE_FLAG = 1001;
	/**
	 * One table is reused for every request and cleared before each fill.
	 */
	Hashtable<String, String> bizparams;
	private EditText reg_phonenum_et, reg_code_et;
	private Button get_code, cz_regiser_btn;
	private LinearLayout ll_login, clause_layout;
	private ImageView c_box_img;
	private TextView tv_clause;
	private int pageType;
	private String phoneNum, verifycode;
	private boolean isChecked;// 是否同意条款
	private MySmsReceiver smsReceiver;// 短信验证码填入 reg_code_et

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_register_setpwd_layout);
		showLeftNavaBtn(R.drawable.cz_back_selecter);
		initView();
		// Created after initView so that reg_code_et already exists when it is handed to the
		// receiver.
		smsReceiver = new MySmsReceiver(reg_code_et);
		registerReceiver(smsReceiver, new IntentFilter(MySmsReceiver.SMS_RECEIVED_ACTION));
	}

	// 初始化界面控件
	private void initView() {
		bizparams = new Hashtable<String, String>();
		get_code = (Button) findViewById(R.id.get_code);
		cz_regiser_btn = (Button) findViewById(R.id.cz_regiser_btn);
		reg_phonenum_et = (EditText) findViewById(R.id.reg_phonenum);
		reg_code_et = (EditText) findViewById(R.id.reg_code);
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		clause_layout = (LinearLayout) findViewById(R.id.clause_layout);
		c_box_img = (ImageView) findViewById(R.id.c_box_img);
		tv_clause = (TextView) findViewById(R.id.tv_clause);
		// 添加监听
		get_code.setOnClickListener(this);
		cz_regiser_btn.setOnClickListener(this);
		ll_login.setOnClickListener(this);
		c_box_img.setOnClickListener(this);
		tv_clause.setOnClickListener(this);
	}

	/**
	 * Keeps isChecked in step with the checkbox image and the clause text colour.
	 */
	private void setCheckedUI(boolean isChecked) {
		if (isChecked) {
			c_box_img.setImageResource(R.drawable.c_box_true);
			tv_clause.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
		} else {
			c_box_img.setImageResource(R.drawable.c_box_false);
			tv_clause.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
		}
		this.isChecked = isChecked;
	}

	@Override
	public void onClick(View v) {
		// The number is read fresh on every click, so both buttons always act on the current text.
		phoneNum = reg_phonenum_et.getText().toString();
		switch (v.getId()) {
		case R.id.get_code:// 获取短信验证码
			if (checkPhone(phoneNum)) {
				// checkCode sends the request for an SMS code, despite its name.
				checkCode(pageType);
			}
			break;
		case R.id.cz_regiser_btn:// 下一步
			if (checkPhone(phoneNum)) {
				// The terms checkbox is required only for registration; the reset flow skips it.
				if (pageType == 3012 && !isChecked) {
					Toast.makeText(mContext, "请阅读并且同意服务条款和隐私政策!", Toast.LENGTH_SHORT)
							.show();
				} else {
					getCode(pageType);
				}
			}
			break;
		case R.id.ll_login:// 登录
			Intent intent = new Intent(mContext, CzLoginActivity.class);
			startActivity(intent);
			break;
		case R.id.c_box_img:
			if (isChecked) {
				setCheckedUI(false);
			} else {
				setCheckedUI(true);
			}
			break;
		case R.id.tv_clause:
			CzUtil.startActivity(mContext, "3020", null);
			break;
		}

	}

	/**
	 * 检查电话号码
	 * 
	 * @param phoneNum 电话号码
	 * @return 号码是否有效
	 */
	public boolean checkPhone(String phoneNum) {
		boolean isVali = false;
		// Empty input and an invalid format show different messages; the method returns true only
		// when CzUtil.checkMobilePhone accepts the number.
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(mContext,
					resource.getString(R.string.intput_phone_errer1), 0)
					.show();
		} else if (!CzUtil.checkMobilePhone(phoneNum)) {
			Toast.makeText(mContext,
					resource.getString(R.string.intput_phone_errer2), 0)
					.show();
		} else {
			isVali = true;
		}
		return isVali;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume. For 3012 the login link and terms are shown and the checkbox is
		// cleared again, so returning to this screen always needs a fresh tick; any other value
		// gets the reset title.
		pageType = getIntent().getIntExtra("regorsetpwd", 0);
		if (pageType == 3012) {
			mTitleTextView.setText(resource.getString(R.string.cz_register));
			ll_login.setVisibility(View.VISIBLE);
			clause_layout.setVisibility(View.VISIBLE);
			setCheckedUI(false);
		} else {
			mTitleTextView.setText(resource.getString(R.string.cz_reset_pwd));
		}

	}

	/**
	 * 根据注册或者重置密码校验验证码
	 * 
	 * @param type 页面类型
	 */
	public void getCode(int type) {
		// Sends the typed code for server verification; this is not a code request.
		verifycode = reg_code_et.getText().toString();
		switch (type) {
		case 3012:// 注册
			bizparams.clear();
			bizparams.put("code", "" + verifycode);
			bizparams.put("phone", "" + phoneNum);
			CzHttpControl.getInstance(mContext).registerValidation(bizparams, mBaseHandler);
			break;
		case 3042:// 重置密码
			bizparams.clear();
			bizparams.put("account", "" + phoneNum);
			bizparams.put("code", "" + verifycode);
			CzHttpControl.getInstance(mContext).checkSetpwdCode(bizparams, mBaseHandler);
			break;
		}

	}

	/**
	 * 获取验证码
	 * 
	 * @param type 页面类型
	 */
	public void checkCode(int type) {
		// Registration requests the code with type "0", reset sends only the account, and any
		// other page type sends nothing.
		bizparams.clear();
		switch (type) {
		case 3012:
			bizparams.put("phone", phoneNum);
			bizparams.put("type", "0");
			CzHttpControl.getInstance(mContext).regGetCodeRegPwd(bizparams, mBaseHandler);
			break;
		case 3042:// 重置密码
			bizparams.put("account", phoneNum);
			CzHttpControl.getInstance(mContext).setPwdGetCode(bizparams, mBaseHandler);
			break;
		}
	}
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		Bundle bun = msg.getData();
		switch (msg.what) {
		case GETCODE_FLAG:
			// Each tick decrements and reschedules itself one second later. The label shown by
			// dataLogic runs from 30s down to 1s; the next tick finds codeNum at 1, re-enables the
			// button and restores 30.
			if (codeNum > 1) {
				codeNum--;
				get_code.setText(Html.fromHtml(resource.getString(R.string.getting_code)
						+ "<font color=#FF6600>(" + codeNum + "s)</font>"));
				mBaseHandler.sendEmptyMessageDelayed(GETCODE_FLAG, 1000);
			} else {
				get_code.setClickable(true);
				get_code.setText(resource.getString(R.string.get_code));
				codeNum = MaxNum;
			}
			break;
		case 1234:
			dataLogic(bun);
			break;
		case 2345:
			Toast.makeText(mContext, bun.getString("reason"), 0).show();
			break;

		}
	}
	private void dataLogic(Bundle bun) {
		String flag = bun.getString("flag");
		// Only a reply flagged com.kc.logic.reset_pwd_apply starts the countdown; other flags
		// start no countdown.
		if (flag.equals("com.kc.logic.reset_pwd_apply")) {
			Toast.makeText(mContext, bun.getString("reason"),
					Toast.LENGTH_SHORT).show();
			// Stays unclickable until the countdown's last tick makes it clickable again.
			get_code.setClickable(false);
			get_code.setText(Html.fromHtml(resource.getString(R.string.getting_code)
					+ "<font color=#FF6600>(" + codeNum + "s)</font>"));
			mBaseHandler.sendEmptyMessageDelayed(GETCODE_FLAG, 1000);
		} else if (flag.equals("action.RegisterValidation")) {
			// 校验验证码
			Intent intent = new Intent(mContext, CzRegisterSetPwdActivity.class);
			// Forwards the phone and code the server just accepted, plus the page type that the
			// next screen reads in onResume.
			intent.putExtra("verifycode", verifycode);
			intent.putExtra("phoneNum", phoneNum);
			intent.putExtra("regorsetpwd", 3012);
			startActivity(intent);
		} else if (flag.equals("com.kc.logic.reset_pwd_check")) {
			Intent intent = new Intent(mContext, CzRegisterSetPwdActivity.class);
			intent.putExtra("verifycode", verifycode);
			intent.putExtra("phoneNum", phoneNum);
			intent.putExtra("regorsetpwd", 3042);
			startActivity(intent);
		}
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
		// activity.
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}
}
