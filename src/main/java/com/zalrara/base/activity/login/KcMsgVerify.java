/*
 * Runs the SMS verification step of a password reset: it shows a four-digit code and counts down
 * before a new code may be requested. When the server accepts the code, it resets the password and
 * then logs in. Each server call registers a KcBroadcastReceiver for one action name first and
 * then sends the request. handleKcBroadcast turns the JSON reply into a handler message, and
 * handleBaseMessage acts on it on the UI thread. The chain runs in order: reset_pwd_check, then
 * reset_pwd, then login, then KcMainActivity. Any failure leads to message 31, which shakes and
 * clears the code.
 */
package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.v100.CodeTextWatcher;
import com.gl.v100.Logger;
import com.gl.v100.PasswordEncryptor;
import com.gl.v100.CryptoUtil;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.AppConfig;
import com.gl.v100.PrefsHelper;
import com.gl.v100.HttpRequestManager;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.activity.KcBaseActivity.KcBroadcastReceiver;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.util.ReceiverNoteObserver;
import com.zalrara.netphone.KcMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

import org.json.JSONObject;

public class KcMsgVerify extends KcBaseActivity implements View.OnClickListener {

	/**
	 * Each lineN/numberN pair is one code slot: the placeholder line is shown while the slot is
	 * empty, and the digit view replaces it once a code is displayed.
	 */
	private TextView resendText, resendCountdownText, line1, number1, line2, number2, line3, number3, line4, number4;
	private LinearLayout resendLayout, backLayout, numberLayout;
	private KeyBoardActivity keyboard;
	private EditText hiddenInput;
	private Animation shakeAnimation;
	/**
	 * Read and written only through the static getInputState/setInputState accessors; nothing in
	 * this class branches on it.
	 */
	private int inputState = 0;
	private String verifyCode;
	private final char keySeparator = 31;
	private final char keyTerminator = '#';
	private ReceiverNoteObserver smsObserver;
	/**
	 * Seconds left before the resend button is enabled again; decremented once per message 30.
	 */
	private int countdown;
	/**
	 * Both come from the launching Intent; checkResetCode, resetPassword and the login step all
	 * depend on them being set.
	 */
	private String phoneNumber, newPassword;

	public KcMsgVerify() {
		countdown = 0;
		phoneNumber = null;
		newPassword = null;
	}

	/**
	 * Public static accessors like this one expose private fields and methods to other classes
	 * that receive the activity instance.
	 */
	public static EditText getHiddenInput(KcMsgVerify inst) {
		return inst.hiddenInput;
	}

	private void initViews() {
		resendText = ((TextView) findViewById(R.id.msg_verify_agin_text));
		resendCountdownText = ((TextView) findViewById(R.id.msg_verify_agin_second));
		line1 = ((TextView) findViewById(R.id.msg_verify_line_1));
		number1 = ((TextView) findViewById(R.id.msg_verify_number_1));
		line2 = ((TextView) findViewById(R.id.msg_verify_line_2));
		number2 = ((TextView) findViewById(R.id.msg_verify_number_2));
		line3 = ((TextView) findViewById(R.id.msg_verify_line_3));
		number3 = ((TextView) findViewById(R.id.msg_verify_number_3));
		line4 = ((TextView) findViewById(R.id.msg_verify_line_4));
		number4 = ((TextView) findViewById(R.id.msg_verify_number_4));
		resendLayout = ((LinearLayout) findViewById(R.id.msg_verify_agin_layout));
		numberLayout = ((LinearLayout) findViewById(R.id.kc_msg_number_layout));
		backLayout = ((LinearLayout) findViewById(R.id.msg_verify_back));
		keyboard = ((KeyBoardActivity) findViewById(R.id.kc_keyboard));
		hiddenInput = ((EditText) findViewById(R.id.msg_verify_number_hide));
		// The custom keyboard writes digits into the hidden EditText, and the CodeTextWatcher
		// attached below observes that field.
		keyboard.setEdittext(hiddenInput);
		keyboard.getKeyboard_btn_server().setBackgroundResource(R.drawable.keyboard_select_no_server);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.kc_shake);
		verifyCode = null;
		phoneNumber = null;
		newPassword = null;

		Intent it = getIntent();
		phoneNumber = it.getStringExtra("phoneNumber");
		newPassword = it.getStringExtra("newPassword");

		resendLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		hiddenInput.addTextChangedListener(new CodeTextWatcher(this));
		smsObserver = new ReceiverNoteObserver(mBaseHandler);
		// The observer watches the whole SMS provider tree and is given the base handler to report
		// through; onDestroy unregisters it.
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);

		// Starts the first 60-second resend lock: each message 30 re-posts itself after one second
		// until countdown reaches zero.
		countdown = 60;
		mBaseHandler.sendEmptyMessageDelayed(30, 1000L);
	}

	public static void setInputState(KcMsgVerify kcmv, int paramInt) {
		kcmv.inputState = paramInt;
	}

	public static void checkCode(KcMsgVerify kcmv, String str) {
		kcmv.checkResetCode(str);
	}

	/**
	 * Final step after a successful reset. The receiver is registered before the request so the
	 * "com.kc.logic.login" reply broadcast is not missed.
	 */
	private void loginWithPassword(String unm, String pwd) {
		registerLoginReceiver();
		String str3 = CallAdLauncher.getNetMode();

		Hashtable<String, String> localHashtable = new Hashtable();
		// Strips a leading country prefix only, e.g. "+8613900000000" becomes "13900000000"; a
		// "+86" elsewhere in the string is left alone.
		if (unm.indexOf("+86") == 0)
			unm = unm.substring(3, unm.length());

		localHashtable.put("account", unm);
		// Login sends the password through PasswordEncryptor, while resetPassword encodes it with
		// CryptoUtil and AppConfig.ENCRYPT_KEY.
		localHashtable.put("passwd", PasswordEncryptor.encrypt(pwd));
		localHashtable.put("netmode", str3);
		localHashtable.put("ptype", Build.MODEL);

		HttpRequestManager.getInstance().sendRequest(this.mContext, "/account/nobind_login", "key", localHashtable,
				"com.kc.logic.login");
	}

	/**
	 * Replaces the current receiver with one for "com.kc.logic.reset_pwd", then sends account,
	 * verified code and encrypted new password.
	 */
	private void resetPassword(String unm, String pwd, String code) {
		unregisterKcBroadcast();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.kc.logic.reset_pwd");
		this.kcBroadcastReceiver = new KcBroadcastReceiver(this);
		registerReceiver(this.kcBroadcastReceiver, localIntentFilter);

		Hashtable<String, String> localHashtable = new Hashtable();
		// Dashes are removed; if nothing is left, the phone number saved in preferences is used as
		// the account instead.
		unm = unm.replaceAll("-", "");
		if (CallAdLauncher.isNullOrEmpty(unm)) {
			unm = PrefsHelper.getString(this.mContext, "PREFS_PHONE_NUMBER");
		}
		localHashtable.put("account", unm);
		localHashtable.put("code", code);
		localHashtable.put("passwd", CryptoUtil.encrypt(pwd, AppConfig.ENCRYPT_KEY));
		HttpRequestManager.getInstance().sendRequest(this.mContext, "/user/reset_pwd", "key", localHashtable,
				"com.kc.logic.reset_pwd");

	}

	public static int getInputState(KcMsgVerify kcmv) {
		return kcmv.inputState;
	}

	private void registerLoginReceiver() {
		unregisterKcBroadcast();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.kc.logic.login");
		this.kcBroadcastReceiver = new KcBroadcastReceiver(this);
		// From API 33 the receiver is registered as not exported, so only this app's broadcasts
		// reach it; older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(this.kcBroadcastReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(this.kcBroadcastReceiver, localIntentFilter);
		}
	}

	/**
	 * Asks the server to send a new SMS code. Numbers shorter than 11 characters, or null, only
	 * produce a toast and send no request.
	 */
	private void applyResetCode(String phoneNo) {
		loadProgressDialog("请求提交中");
		if ((phoneNo == null) || (phoneNo.length() < 11)) {
			mToast.show("请输入手机号", 0);
		} else {
			unregisterKcBroadcast();
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("com.kc.logic.reset_pwd_apply");
			this.kcBroadcastReceiver = new KcBroadcastReceiver(this);
			registerReceiver(this.kcBroadcastReceiver, localIntentFilter);

			Hashtable<String, String> paramHashtable = new Hashtable<String, String>();
			paramHashtable.put("account", phoneNo);
			HttpRequestManager.getInstance().sendRequest(this.mContext, "/user/reset_pwd_apply", "key", paramHashtable,
					"com.kc.logic.reset_pwd_apply");
			// Relocks resend for 80 seconds. The button was enabled only after the earlier tick
			// chain stopped at zero, so this starts the only running chain.
			countdown = 80;
			mBaseHandler.sendEmptyMessageDelayed(30, 1000L);
		}
	}

	public static TextView getLine1(KcMsgVerify kcmv) {
		return kcmv.line1;
	}

	/**
	 * Sends the typed code for server checking. Its reply, under "com.kc.logic.reset_pwd_check",
	 * decides between message 33 (reset) and 31 (rejection).
	 */
	private void checkResetCode(String paramString) {
		unregisterKcBroadcast();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.kc.logic.reset_pwd_check");
		this.kcBroadcastReceiver = new KcBroadcastReceiver(this);
		registerReceiver(this.kcBroadcastReceiver, localIntentFilter);
		Hashtable<String, String> localHashtable = new Hashtable();
		localHashtable.put("account", this.phoneNumber.replaceAll("-", ""));
		localHashtable.put("code", paramString);
		HttpRequestManager.getInstance().sendRequest(this.mContext, "/user/reset_pwd_check", "key", localHashtable,
				"com.kc.logic.reset_pwd_check");
	}

	public static TextView getNumber1(KcMsgVerify kcmv) {
		return kcmv.number1;
	}

	public static TextView getLine2(KcMsgVerify kcmv) {
		return kcmv.line2;
	}

	public static TextView getNumber2(KcMsgVerify kcmv) {
		return kcmv.number2;
	}

	public static TextView getLine3(KcMsgVerify kcmv) {
		return kcmv.line3;
	}

	public static TextView getNumber3(KcMsgVerify kcmv) {
		return kcmv.number3;
	}

	public static TextView getLine4(KcMsgVerify kcmv) {
		return kcmv.line4;
	}

	public static TextView getNumber4(KcMsgVerify kcmv) {
		return kcmv.number4;
	}

	/**
	 * With true it only recolours the four digits, as used for the yellow error flash. With false
	 * it also hides the digits, shows the placeholder lines and empties the hidden input, which
	 * returns the screen to a blank code.
	 */
	public void applyCodeColor(int paramInt, boolean paramBoolean) {
		if (paramBoolean == true) {
			this.number1.setTextColor(paramInt);
			this.number2.setTextColor(paramInt);
			this.number3.setTextColor(paramInt);
			this.number4.setTextColor(paramInt);
		} else {
			this.number1.setTextColor(paramInt);
			this.number2.setTextColor(paramInt);
			this.number3.setTextColor(paramInt);
			this.number4.setTextColor(paramInt);
			this.number1.setVisibility(8);
			this.number2.setVisibility(8);
			this.number3.setVisibility(8);
			this.number4.setVisibility(8);
			this.line1.setVisibility(0);
			this.line2.setVisibility(0);
			this.line3.setVisibility(0);
			this.line4.setVisibility(0);
			this.hiddenInput.setText("");
		}
	}

	/**
	 * Expects at least four characters, because each substring takes one fixed index. Case 32
	 * checks for exactly four before calling it.
	 */
	public void showCode(String paramString) {
		this.hiddenInput.setText(paramString);
		this.line1.setVisibility(8);
		this.number1.setText(paramString.substring(0, 1));
		this.number1.setVisibility(0);
		this.line2.setVisibility(8);
		this.number2.setText(paramString.substring(1, 2));
		this.number2.setVisibility(0);
		this.line3.setVisibility(8);
		this.number3.setText(paramString.substring(2, 3));
		this.number3.setVisibility(0);
		this.line4.setVisibility(8);
		this.number4.setText(paramString.substring(3, 4));
		this.number4.setVisibility(0);
	}

	public void handleBaseMessage(Message paramMessage) {
		super.handleBaseMessage(paramMessage);
		switch (paramMessage.what) {
		default:
			return;
		// Countdown tick. For example, with countdown 1 it becomes 0, shows "0s" and posts again;
		// the next tick finds 0 and re-enables resend. A 60-second lock therefore frees the button
		// after about 61 ticks.
		case 30:
			if (this.countdown > 0) {
				this.countdown = (-1 + this.countdown);
				this.resendLayout.setEnabled(false);
				this.resendCountdownText.setText(new StringBuilder(String.valueOf(this.countdown)).append("s")
						.toString());
				this.resendText.setGravity(3);
				this.resendCountdownText.setVisibility(0);
				this.resendLayout.setBackgroundResource(R.drawable.invite_btn_bg_no);
				this.resendText.setTextColor(getResources().getColor(R.color.msg_verify_agin_color));
				mBaseHandler.sendEmptyMessageDelayed(30, 1000L);
			} else {
				this.resendLayout.setEnabled(true);
				this.resendCountdownText.setVisibility(8);
				this.resendLayout.setBackgroundResource(R.drawable.msg_verify_second);
				this.resendText.setTextColor(getResources().getColor(R.color.register_bg));
			}
			break;
		// Shows a four-character code delivered with message 32 and keeps it in verifyCode;
		// shorter, longer, empty or null codes are ignored.
		case 32:
			this.verifyCode = paramMessage.getData().getString("code");
			if ((this.verifyCode != null) && !"".equals(this.verifyCode) && (this.verifyCode.length() == 4)) {
				showCode(this.verifyCode);
			}
			break;
		// Reset starts only when phone, new password and a four-character code are all present;
		// otherwise the message is dropped without feedback.
		case 33:
			String str1 = paramMessage.getData().getString("code");
			if ((this.phoneNumber == null) || (this.newPassword == null) || (str1 == null) || (str1.length() != 4))
				break;
			System.out.println("ruing--------");
			resetPassword(this.phoneNumber, this.newPassword, str1);
			break;
		case 35:
			mToast.show(paramMessage.getData().getString("msg"), 1);
			break;
		// Rejection path. A null code also passes the non-empty test, so the reset_pwd and login
		// failures shake too, not just the check failure.
		case 31:
			dismissProgressDialog();
			String str2 = paramMessage.getData().getString("code");
			if (!"".equals(str2)) {
				int i = getResources().getColor(R.color.TextYellow);
				applyCodeColor(i, true);
				this.numberLayout.startAnimation(this.shakeAnimation);
				AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
				localAlphaAnimation.setDuration(500L);
				Message localMessage = this.mBaseHandler.obtainMessage();
				localMessage.what = 34;
				// After the 500 ms shake, message 34 recolours the digits white and clears them so
				// the user can type again.
				this.mBaseHandler.sendMessageDelayed(localMessage, 500L);
			}
			this.hiddenInput.setEnabled(true);
			mToast.show(paramMessage.getData().getString("msg"), 0);
			break;
		case 34:
			int j = getResources().getColor(R.color.White);
			applyCodeColor(j, false);
			break;
		}
	}

	/**
	 * Every reply carries a JSON string in the "msg" extra whose "result" is "0" on success. A
	 * parse error or a missing key jumps to the outer catch, which shows the exception text as a
	 * toast.
	 */
	public void handleKcBroadcast(Context paramContext, Intent paramIntent) {
		super.handleKcBroadcast(paramContext, paramIntent);
		String str1 = paramIntent.getStringExtra("msg");
		Bundle localBundle = new Bundle();
		Message localMessage = this.mBaseHandler.obtainMessage();
		try {
			dismissProgressDialog();
			String action = paramIntent.getAction();
			JSONObject localJSONObject = new JSONObject(str1);
			String str2 = localJSONObject.getString("result");
			String str3 = this.phoneNumber;
			// Fallback so the "code sent" toast still names a number when the Intent gave none.
			if (CallAdLauncher.isNullOrEmpty(this.phoneNumber))
				str3 = PrefsHelper.getString(this.mContext, "PREFS_PHONE_NUMBER");
			if ("com.kc.logic.reset_pwd_apply".equals(action)) {
				if ("0".equals(str2)) {
					localBundle.putString("msg", "验证码已发送至手机 :" + str3);
				} else {
					localBundle.putString("msg", localJSONObject.getString("reason"));
				}
				localMessage.what = 35;
				localMessage.setData(localBundle);
				mBaseHandler.sendMessage(localMessage);
			} else if ("com.kc.logic.reset_pwd_check".equals(action)) {
				if ("0".equals(str2)) {
					localMessage.what = 33;
					localBundle.putString("code", this.hiddenInput.getText().toString().trim());
					localMessage.setData(localBundle);
				} else {
					localMessage.what = 31;
					localBundle.putString("msg", localJSONObject.getString("reason"));
					// Any non-empty "code" value makes case 31 run the shake; the value itself is
					// not used.
					localBundle.putString("code", "code");
					localMessage.setData(localBundle);
				}
				mBaseHandler.sendMessage(localMessage);
			} else if ("com.kc.logic.reset_pwd".equals(action)) {
				if ("0".equals(str2)) {
					// The stored password is replaced only when the reset account matches the
					// saved phone number with dashes removed.
					if (this.phoneNumber.replaceAll("-", "").equals(
							PrefsHelper.getString(this.mContext, "PREFS_PHONE_NUMBER"))) {
						PrefsHelper.putString(this.mContext, "PREFS_PASSWORD_OF_KC", this.newPassword);
					}
					dismissProgressDialog();
					mToast.show("修改密码成功！", 0);
					String phone = this.phoneNumber.replaceAll("-", "");
					if (CallAdLauncher.isNullOrEmpty(phone)) {
						phone = PrefsHelper.getString(this.mContext, "PREFS_PHONE_NUMBER");
					}
					loginWithPassword(phone, this.newPassword);
				} else {
					localMessage.what = 31;
					localBundle.putString("msg", localJSONObject.getString("reason"));
					localMessage.setData(localBundle);
				}
				// On success the message keeps its default what value and an empty bundle, so this
				// class's switch takes its default branch.
				mBaseHandler.sendMessage(localMessage);
			} else if ("com.kc.logic.login".equals(action)) {
				try {
					if (str2.equals("0")) {
						MobclickAgent.onEvent(this.mContext, "bjUserRegSuccess");
						String uid = localJSONObject.getString("uid");
						PrefsHelper.putString(this.mContext, "PREFS_ID_OF_KC", uid);
						PrefsHelper.putString(this.mContext, "PREFS_PASSWORD_OF_KC", this.newPassword);
						// A "check" of "true" makes the returned mobile the saved phone number;
						// otherwise it is kept apart with a bind hint from "msg2".
						if ("true".equals(localJSONObject.getString("check"))) {
							PrefsHelper.putString(paramContext, "PREFS_PHONE_NUMBER", localJSONObject.getString("mobile"));
						} else {
							PrefsHelper.putString(paramContext, "JKey_PBPhoneNumber", localJSONObject.getString("mobile"));
							Logger.log("KcWelcomeMainActivity","进入3" + localJSONObject.getString("mobile"));
							PrefsHelper.putString(paramContext, "JKey_BindPhoneNumberHint",localJSONObject.getString("msg2"));
						}
						Intent intent = new Intent(this.mContext, KcMainActivity.class);
						intent.putExtra("msg1", localJSONObject.getString("msg1"));
						intent.putExtra("firstreg", localJSONObject.getString("firstreg"));
						intent.putExtra("check", localJSONObject.getString("check"));
						startActivity(intent);
						finish();
						// After KcMainActivity starts, a "com.kc.succeed_register" broadcast
						// carries this package name.
						Intent it = new Intent("com.kc.succeed_register");
						it.putExtra("packname", this.mContext.getPackageName());
						sendBroadcast(it);
						finish();

					} else {
						localBundle.putString("msg", localJSONObject.getString("reason"));
						localMessage.what = 31;
					}
				} catch (Exception e) {
					e.printStackTrace();
					localBundle.putString("msg", "登录失败，请稍后再试！");
					localMessage.what = 31;
				}
				localMessage.setData(localBundle);
				mBaseHandler.sendMessage(localMessage);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			dismissProgressDialog();
			mToast.show(localException.toString(), 0);
		}
	}

	public void onClick(View paramView) {
		// Rapid repeated taps are dropped before any view is examined.
		if (CallAdLauncher.isFastDoubleClick())
			return;
		switch (paramView.getId()) {
		case R.id.msg_verify_back:
			finish();
			break;
		case R.id.msg_verify_agin_layout:
			// The resend area can only be clicked once the countdown has re-enabled it; dashes are
			// stripped before the length check in applyResetCode.
			String st = this.phoneNumber.replaceAll("-", "");
			applyResetCode(st);
			break;
		}
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.kc_msg_verify);
		initViews();
		KcApplication.getInstance().addActivity(this);
	}

	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews so the SMS observer does not outlive the
		// activity.
		getContentResolver().unregisterContentObserver(this.smsObserver);
	}
}
