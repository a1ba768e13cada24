/*
 * Runs the password-reset request screen. It checks that the phone has 11 digits once dashes are
 * removed and that the new password is 6 to 20 characters long. It then sends only the phone as
 * "account" to the reset_pwd_apply endpoint and waits for the reply on a broadcast receiver
 * registered just before the request. While the request is in flight the button is disabled and a
 * loading icon is shown, and handleKcBroadcast restores both. On result "0" it opens KcMsgVerify
 * and passes the phone and the typed new password; on any other result it shows the server's
 * "reason".
 */
package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.v100.FindPwdPhoneTextWatcher;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.AppState;
import com.gl.v100.PrefsHelper;
import com.gl.v100.HttpRequestManager;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;

import java.util.Hashtable;

import org.json.JSONObject;

public class KcFindPwdActivity extends KcBaseActivity implements View.OnClickListener {
    private RelativeLayout	buttonLayout;
    private TextView		buttonText;
    private RelativeLayout	loadingLayout;
    private ImageView		loadingIcon;
    private TextView		titleText;
    private TextView		subtitleText;
    private EditText		passwordEdit;
    private EditText		phoneEdit;
    private TextView		forgotPasswordText;
    private String			initialPhone;

	/**
	 * Static accessors give code outside the class access to the phone field and to the counter
	 * and pending state of a given instance.
	 */
	public static EditText getPhoneEdit(KcFindPwdActivity kcFindPwdActivity) {
		return kcFindPwdActivity.phoneEdit;
	}

	public static void setCounter(KcFindPwdActivity kcFindPwdActivity, int counter) {
		kcFindPwdActivity.counter = counter;
	}

	public static void setPending(KcFindPwdActivity kcFindPwdActivity, boolean pending) {
		kcFindPwdActivity.pending = pending;
	}

	public static int getCounter(KcFindPwdActivity kcFindPwdActivity) {
		return kcFindPwdActivity.counter;
	}

	public static boolean isPending(KcFindPwdActivity kcFindPwdActivity) {
		return kcFindPwdActivity.pending;
	}

	private ImageView	showHideIcon;
    /**
     * False means the password is shown as plain text, which matches the transformation initViews
     * sets first. The show/hide icon flips this value.
     */
    private boolean		passwordHidden = false;
    private boolean		pending			= false;

    private int			counter			= 0;

	/**
	 * The "msg" extra is JSON with "result" and, on failure, "reason". The button and loader are
	 * restored before the action is checked, so the screen becomes usable again whatever the
	 * outcome.
	 */
	public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String msg = intent.getStringExtra("msg");

		try {
			JSONObject jsonObject = new JSONObject(msg);
			String result = jsonObject.getString("result");
			String action = intent.getAction();
			// Dashes are stripped here as in onClick, so "123-4567-8901" becomes "12345678901".
			String phone = phoneEdit.getText().toString().replaceAll("-", "");

			String phonenumber = phone;

			// The stored phone number only fills in the toast text when the field is empty. The
			// intent below still receives the field's value.
			if (CallAdLauncher.isEmpty(phone))
				phonenumber = PrefsHelper.getString(mContext, "PREFS_PHONE_NUMBER");
			CallAdLauncher.setButtonState(buttonLayout, buttonText, true, "下一步", mContext);
			loadingLayout.setVisibility(View.GONE);

			if ("com.kc.logic.reset_pwd_apply".equals(action)) {
				if ("0".equals(result)) {
					mToast.show("验证码已发送至手机 :" + phonenumber, 0);
					Intent intent3 = new Intent(mContext, KcMsgVerify.class);
					intent3.putExtra("phoneNumber", phone);
					// The new password is not part of the reset request; it travels to the
					// verification screen instead.
					intent3.putExtra("newPassword", passwordEdit.getText().toString());
					startActivity(KcFindPwdActivity.this, intent3);
				} else {
					mToast.show(jsonObject.getString("reason"), 0);
				}
			}

		} catch (Exception e) {
			mToast.show(e.toString(), 0);
			CallAdLauncher.setButtonState(buttonLayout, buttonText, true, "下一步", mContext);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the views and adapts the shared login layout for resetting. The forgot-password link
	 * is hidden, the subtitle and show/hide icon are made visible, and the hints and title are
	 * replaced.
	 */
	private void initViews() {
        initialPhone = getIntent().getStringExtra("phoneNumber");//从登录界面带来的手机号码
        titleText = (TextView) findViewById(R.id.login_advertisement_big);
        subtitleText = (TextView) findViewById(R.id.login_advertisement_small);
        forgotPasswordText = (TextView) findViewById(R.id.login_lose_passpwrd);
        phoneEdit = (EditText) findViewById(R.id.login_phone_edittext);
        passwordEdit = (EditText) findViewById(R.id.login_password_edittext);
        buttonLayout = (RelativeLayout) findViewById(R.id.login_button_text_layout);
        buttonText = (TextView) findViewById(R.id.login_button_textView);
        loadingIcon = (ImageView) findViewById(R.id.login_load_ImageView);
        loadingLayout = (RelativeLayout) findViewById(R.id.login_load_ImageView_layout);
        showHideIcon = (ImageView) findViewById(R.id.login_show_hide_passpwrd);

        if (!"ST15i".equals(AppState.deviceModel)) {
            phoneEdit.setEllipsize(TextUtils.TruncateAt.END);
            passwordEdit.setEllipsize(TextUtils.TruncateAt.END);
        }

        phoneEdit.addTextChangedListener(new FindPwdPhoneTextWatcher(this));
        forgotPasswordText.setVisibility(View.GONE);
        subtitleText.setVisibility(View.VISIBLE);
        showHideIcon.setVisibility(View.VISIBLE);
        passwordEdit.setHint(R.string.login_resetpassword_hint);
        titleText.setText(R.string.login_password_str_big);
        phoneEdit.setHint(R.string.register_edittext_hint);

        // A phone number passed in by the caller is prefilled, with the cursor placed after its
        // last character.
        if (initialPhone != null && initialPhone.length() > 0) {
            phoneEdit.setText(initialPhone);
            phoneEdit.setSelection(initialPhone.length());
        }

        CallAdLauncher.setButtonState(buttonLayout, buttonText, true, "下一步", mContext);
        buttonLayout.setOnClickListener(this);
        showHideIcon.setOnClickListener(this);
        // The password starts out readable, which keeps passwordHidden's initial false consistent
        // with the view.
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//初始显示为明文
    }

	/**
	 * Repeated clicks in quick succession are dropped, so one tap sends at most one request.
	 */
	public void onClick(View v) {
		if (CallAdLauncher.isFastDoubleClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.login_button_text_layout:
			String phone = phoneEdit.getText().toString().replaceAll("-", "");
			String password = passwordEdit.getText().toString();

			// Length is checked after dashes are removed. The password bounds are inclusive: a
			// length of 6 or 20 passes, while 5 or 21 is rejected.
			if (phone == null || "".equals(phone) || phone.length() != 11) {
				Toast.makeText(mContext, "请输入11位正确的手机号码！", 0).show();
				return;
			} else if (password == null || "".equals(password) || password.length() <= 5
					|| password.length() >= 21) {
				Toast.makeText(mContext, "请输入6-20新密码！", 0).show();
				return;
			}
			// The UI is locked before sending; only handleKcBroadcast unlocks it, whether the
			// reply succeeds, fails or fails to parse.
			CallAdLauncher.setButtonState(buttonLayout, buttonText, false, "提交中", mContext);
			loadingLayout.setVisibility(View.VISIBLE);
			CallAdLauncher.startLoadingAnimation(loadingIcon);//loading中

			sendResetRequest(phone.replaceAll("-", ""));

			break;
		case R.id.login_show_hide_passpwrd://查看密码按钮
			if (!passwordHidden) {
				showHideIcon.setBackgroundResource(R.drawable.kc_register_password_hide);
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());//显示为密文
				// Changing the transformation can move the cursor, so it is put back at the end
				// after each toggle.
				passwordEdit.setSelection(passwordEdit.length());//光标回到最后
				passwordHidden = true;
			} else {
				showHideIcon.setBackgroundResource(R.drawable.kc_register_password_show);
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示为明文
				passwordEdit.setSelection(passwordEdit.length());//光标回到最后
				passwordHidden = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The content view must be set before initViews, because initViews looks up every widget by
	 * id.
	 */
	public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_login_reset_password);
        initTitleNavBar();
        showLeftNavaBtn(R.drawable.kc_back);
        initViews();
        hideSoftInput(this);
        KcApplication.getInstance().addActivity(this);
    }

    /**
     * Once a phone is already present, focus moves straight to the new-password field.
     */
    protected void onResume() {
        super.onResume();

        if (phoneEdit.getText().toString() != null && !"".equals(phoneEdit.getText().toString())) {
            passwordEdit.requestFocus();
            passwordEdit.setFocusable(true);
        }
    }

    /**
     * Any earlier receiver is unregistered first, so only one listens for the reply even after
     * several submissions. The 11-character check repeats the one in onClick.
     */
    private void sendResetRequest(String phone) {
        if (phone != null && phone.length() >= 11) {
            unregisterKcBroadcast();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.kc.logic.reset_pwd_apply");
            kcBroadcastReceiver = new KcBroadcastReceiver(this);
            registerReceiver(kcBroadcastReceiver, intentFilter);

            Hashtable<String, String> hashParams = new Hashtable<String, String>();
            hashParams.put("account", phone);

            // The last argument is the same action the receiver above filters on.
            HttpRequestManager.getInstance().sendRequest(mContext, "/user/reset_pwd_apply", "key",
            		hashParams, "com.kc.logic.reset_pwd_apply");

        } else {
        	mToast.show("请输入手机号", 0);
        }
    }
}
