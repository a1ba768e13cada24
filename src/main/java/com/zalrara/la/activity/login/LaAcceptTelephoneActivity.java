/*
 * Final registration screen: the user sets whether to accept calls, then either submits the stored
 * profile or moves on to SMS verification. The profile fields from earlier screens are kept in
 * PrefsUtil under la_reg_* keys. uploadProfile checks them by sex and passes them to
 * MessageService.submitProfile; any missing field sends the user back to LaSexActivity with the
 * stored data wiped. handleBaseMessage chains the next steps: after a profile success it uploads
 * the head image or requests user info. The UserInfoReceiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.zalrara.la.activity.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.UserInfoReceiver;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.AppUtil;
import com.gl.la.AppConfig2;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.loading.LaMainActivity;
import com.zalrara.la.base.activity.LaBaseActivity;

public class LaAcceptTelephoneActivity extends LaBaseActivity implements View.OnClickListener {
	private ImageButton switchButton; // 收到电话开关
	private Button profileCompleteButton; // 资料填写完成
	/**
	 * Local toggle state only; it is written to la_reg_switch when the complete button is pressed,
	 * not on each toggle.
	 */
	private boolean switchOn = true; // true代表开状态，false代表关状态
	private boolean profileFlag = false;
	private boolean headUploaded = false; // true代表头像上传过
	private boolean profileUploaded = false; // true代表资料已经上传
	/**
	 * Used as message codes in handleBaseMessage's switch, so they must not collide with the
	 * numeric cases 1 to 4 handled there.
	 */
	private final char MSG_REFILL_PROFILE = 7; // 提示后返回性别选择重新填写
	private final char MSG_SHOW_TIP = 8; // 仅提示消息
	private boolean registered = false; // true代表已经注册判断

	/**
	 * Built with this activity, registered in onCreate and unregistered in onDestroy, so it lives
	 * exactly as long as the activity.
	 */
	private UserInfoReceiver infoReceiver = new UserInfoReceiver(this);

	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		Bundle data = msg.getData();
		// Cases 1 and 2 both request user info after their toast, so a failed head upload does not
		// stop the flow.
		switch (msg.what) {
		case 3:
			mToast.show(getString(R.string.la_profile_upload_succ), Toast.LENGTH_SHORT);
			// Copies the registration sex into PREFS_SEX_OF_LA before any further request, because
			// clearRegistrationData later resets la_reg_sex to -1.
			PrefsUtil.putInt(mContext, "PREFS_SEX_OF_LA", PrefsUtil.getInt(mContext, "la_reg_sex"));
			// If the head was already uploaded or no head image was chosen, the flow goes straight
			// to requesting user info; otherwise the head upload runs first, and its result
			// arrives as case 1 or 2.
			if (headUploaded || AppConfig2.headUri == null) {
				Logger.debug("bb", "获取个人信息");
				MessageService.getInstance().requestUserInfo(mContext);
			} else {
				Logger.debug("la_beifen", "头像-->" + AppConfig2.headUri);
				MessageService.getInstance().uploadHead(mContext, PrefsUtil.getInt(mContext, "la_reg_sex"),
						AppConfig2.headUri + "", "image/png");
			}
			break;
		case 1:
			mToast.show(getString(R.string.la_head_upload_succ), Toast.LENGTH_SHORT);
			Logger.debug("bb", "获取个人信息");
			MessageService.getInstance().requestUserInfo(mContext);
			break;
		case 2:
			mToast.show(getString(R.string.la_head_upload_fail), Toast.LENGTH_SHORT);
			Logger.debug("bb", "获取个人信息");
			MessageService.getInstance().requestUserInfo(mContext);
			break;
		// Reads the text to show from the message's "msg" extra, then restarts registration from
		// the sex screen.
		case MSG_REFILL_PROFILE:
			mToast.show(data.getString("msg"));
			Intent intent = new Intent(mContext, LaSexActivity.class);
			// The isRegistered flag is read here, before clearRegistrationData on the following
			// lines resets la_reg_register to false; swapping the order would always pass false.
			intent.putExtra("isRegistered", PrefsUtil.getBoolean(mContext, "la_reg_register", false));
			startActivity(intent);
			clearRegistrationData();
			finish();
			break;
		case MSG_SHOW_TIP:
			mToast.show(data.getString("msg"));
			break;
		// Only this failure branch and restartSexSelection dismiss the progress dialog that
		// uploadProfile opens.
		case 4:
			dismissProgressDialog();
			mToast.show(getString(R.string.la_profile_upload_fail), Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, then validates the stored la_reg_* fields for the stored sex. Sex 1
	 * also needs education and income. Sex 2 sends empty strings for them. Any other sex value,
	 * including the cleared -1, goes to restartSexSelection.
	 */
	private void uploadProfile() {
		loadProgressDialog("资料上传中，请稍候……");
		// 判断资料是否填写完整
		Logger.debug("fill", "性别-->" + PrefsUtil.getInt(mContext, "la_reg_sex"));
		if (PrefsUtil.getInt(mContext, "la_reg_sex") == 1) {
			Logger.debug("fill", "地址->" + PrefsUtil.getString(mContext, "la_reg_addr"));
			// The address is stored as three parts joined by "|". String.split drops trailing
			// empty parts, so "A|B|" yields length 2 and fails the check below, while "A|B|C"
			// yields 3.
			String address[] = PrefsUtil.getString(mContext, "la_reg_addr").split("\\|");
			Logger.debug("fill", "地址长度->" + address.length);
			Logger.debug("fill", "GlobalVariables.la_nickName->" + PrefsUtil.getString(mContext, "la_reg_nick"));
			Logger.debug("fill", "GlobalVariables.la_height->" + PrefsUtil.getString(mContext, "la_reg_height"));
			Logger.debug("fill", "GlobalVariables.la_education->" + PrefsUtil.getInt(mContext, "la_reg_edu"));
			Logger.debug("fill", "GlobalVariables.la_income->" + PrefsUtil.getInt(mContext, "la_reg_income"));
			Logger.debug("fill", "GlobalVariables.la_birthday->" + PrefsUtil.getString(mContext, "la_reg_birth"));
			Logger.debug("fill", "GlobalVariables.la_labels->" + PrefsUtil.getString(mContext, "la_reg_label"));
			Logger.debug("fill", "GlobalVariables.la_accept_chat->" + PrefsUtil.getBoolean(mContext, "la_reg_switch", true));
			if (address.length == 3 && PrefsUtil.getInt(mContext, "la_reg_sex") != -1
					&& !TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_nick"))
					&& !TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_height"))
					&& PrefsUtil.getInt(mContext, "la_reg_edu") != -1
					&& PrefsUtil.getInt(mContext, "la_reg_income") != -1
					&& !TextUtils.isEmpty(address[0]) && !TextUtils.isEmpty(address[1])
					&& !TextUtils.isEmpty(address[2])
					&& !TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_birth"))
					&& !TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_label"))) {
				// Education and income are sent as index plus one: the int addition happens before
				// concatenation with "", so a stored 0 becomes "1".
				MessageService.getInstance().submitProfile(
						mContext,
						PrefsUtil.getInt(mContext, "la_reg_sex") + "",
						PrefsUtil.getString(mContext, "la_reg_nick"),
						PrefsUtil.getString(mContext, "la_reg_height"),
						PrefsUtil.getInt(mContext, "la_reg_edu") + 1 + "",
						PrefsUtil.getInt(mContext, "la_reg_income") + 1 + "",
						address[0],
						address[1],
						address[2],
						PrefsUtil.getString(mContext, "la_reg_birth"),
						PrefsUtil.getString(mContext, "la_reg_label"),
						PrefsUtil.getBoolean(mContext, "la_reg_switch", true));
			} else {
				// toast告诉用户资料没有填写完整，Intent重新跳转到填写
				restartSexSelection();
			}
		} else if (PrefsUtil.getInt(mContext, "la_reg_sex") == 2) {
			// Same checks as the sex 1 branch, minus education and income, which are neither
			// checked nor sent.
			Logger.debug("fill", "地址->" + PrefsUtil.getString(mContext, "la_reg_addr"));
			String address[] = PrefsUtil.getString(mContext, "la_reg_addr").split("\\|");
			Logger.debug("fill", "地址长度->" + address.length);
			Logger.debug("fill", "GlobalVariables.la_nickName->" + PrefsUtil.getString(mContext, "la_reg_nick"));
			Logger.debug("fill", "GlobalVariables.la_height->" + PrefsUtil.getString(mContext, "la_reg_height"));
			Logger.debug("fill", "GlobalVariables.la_birthday->" + PrefsUtil.getString(mContext, "la_reg_birth"));
			Logger.debug("fill", "GlobalVariables.la_labels->" + PrefsUtil.getString(mContext, "la_reg_label"));
			Logger.debug("fill", "GlobalVariables.la_accept_chat->" + PrefsUtil.getBoolean(mContext, "la_reg_switch", true));
			if (address.length == 3 && PrefsUtil.getInt(mContext, "la_reg_sex") != -1
					&& !TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_nick"))
					&& !TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_height"))
					&& !TextUtils.isEmpty(address[0]) && !TextUtils.isEmpty(address[1])
					&& !TextUtils.isEmpty(address[2])
					&& !TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_birth"))
					&& !TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_label"))) {
				MessageService.getInstance().submitProfile(
						mContext,
						PrefsUtil.getInt(mContext, "la_reg_sex") + "",
						PrefsUtil.getString(mContext, "la_reg_nick"),
						PrefsUtil.getString(mContext, "la_reg_height"),
						"", "",
						address[0],
						address[1],
						address[2],
						PrefsUtil.getString(mContext, "la_reg_birth"),
						PrefsUtil.getString(mContext, "la_reg_label"),
						PrefsUtil.getBoolean(mContext, "la_reg_switch", true));
			} else {
				// toast告诉用户资料没有填写完整，Intent重新跳转到填写
				restartSexSelection();
			}

		} else {
			// toast告诉用户资料没有填写完整，Intent重新跳转到填写
			restartSexSelection();
		}
	}

	/**
	 * Wipes the registration prefs and head URI before opening LaMainActivity and closing this
	 * screen.
	 */
	private void navigateToMain() {
		clearRegistrationData();
		Intent intent = new Intent(mContext, LaMainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Static entry point so code outside the class can trigger the private navigation on a given
	 * instance.
	 */
	public static void navigateToMain(LaAcceptTelephoneActivity activity) {
		activity.navigateToMain();
	}

	private void initViews() {
		switchButton = (ImageButton) findViewById(R.id.la_accept_switch);
		profileCompleteButton = (Button) findViewById(R.id.la_profile_complete);
		// Restores the toggle from prefs, defaulting to on, so the icon matches a value saved on
		// an earlier visit.
		switchOn = PrefsUtil.getBoolean(mContext, "la_reg_switch", true);
		if (switchOn) {
			switchButton.setBackgroundResource(R.drawable.la_switch_open);
		} else {
			switchButton.setBackgroundResource(R.drawable.la_switch_close);
		}
		switchButton.setOnClickListener(this);
		profileCompleteButton.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (infoReceiver != null) {
			unregisterReceiver(infoReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		// Ignores taps that AppUtil.isFastClick reports as too close together, so one tap cannot
		// submit twice.
		if (AppUtil.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.la_accept_switch:
			// Both branches flip the flag and swap the icon to match the new state.
			if (switchOn) {
				switchOn = !switchOn;
				switchButton.setBackgroundResource(R.drawable.la_switch_close);
			} else {
				switchOn = !switchOn;
				switchButton.setBackgroundResource(R.drawable.la_switch_open);
			}
			break;
		case R.id.la_profile_complete:
			// Saved first so that both the upload path and the SMS verification path see the
			// chosen value.
			PrefsUtil.putBoolean(mContext, "la_reg_switch", switchOn);
			// Registered users upload the profile here. Others go to LaMsgVerifyActivity and this
			// screen finishes without uploading.
			if (PrefsUtil.getBoolean(mContext, "la_reg_register", false)) { // 已注册：未上传过资料时上传资料
				Logger.debug("LaAcceptTelephoneActivity", "是否已经上传资料-->" + profileUploaded);
				// profileUploaded gates a repeat submit when the button is pressed again.
				if (!profileUploaded) {
					uploadProfile(); // 上传个人资料；
				}
			} else { // 未注册：先进行短信验证
				Intent intent2 = new Intent(LaAcceptTelephoneActivity.this, LaMsgVerifyActivity.class);
				startActivity(intent2);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_accept_telephone);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la);
		showLeftNavaBtn(R.drawable.la_back);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_la_my_info");
		filter.addAction("action_la_add_head");
		filter.addAction("action_la_add_userinfo");
		// Must run before any broadcast for these three actions is expected, and pairs with
		// unregisterReceiver in onDestroy.
		registerReceiver(infoReceiver, filter);
		initViews();
		Logger.debug("fill", "性别-->" + PrefsUtil.getInt(mContext, "la_reg_sex"));
		Logger.debug("fill", "地址->" + PrefsUtil.getString(mContext, "la_reg_addr"));
		Logger.debug("fill", "地址长度->" + PrefsUtil.getString(mContext, "la_reg_addr").split("\\|").length);
		Logger.debug("fill", "GlobalVariables.la_nickName->" + PrefsUtil.getString(mContext, "la_reg_nick"));
		Logger.debug("fill", "GlobalVariables.la_height->" + PrefsUtil.getString(mContext, "la_reg_height"));
		Logger.debug("fill", "GlobalVariables.la_education->" + PrefsUtil.getInt(mContext, "la_reg_edu"));
		Logger.debug("fill", "GlobalVariables.la_income->" + PrefsUtil.getInt(mContext, "la_reg_income"));
		Logger.debug("fill", "GlobalVariables.la_birthday->" + PrefsUtil.getString(mContext, "la_reg_birth"));
		Logger.debug("fill", "GlobalVariables.la_labels->" + PrefsUtil.getString(mContext, "la_reg_label"));
		Logger.debug("fill", "GlobalVariables.la_accept_chat->" + PrefsUtil.getBoolean(mContext, "la_reg_switch", true));
		Logger.debug("fill", "GlobalVariables.la_register->" + PrefsUtil.getBoolean(mContext, "la_reg_register", false));
	}

	@Override
	public void HandleLeftNavBtn() {
		Intent intent = new Intent(mContext, LaHeadSelectActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the head selection step instead of closing the task; the repeat-count check
		// makes a held key act once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(mContext, LaHeadSelectActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Error path used when the profile is incomplete: closes the progress dialog, shows a retry
	 * message, and restarts at LaSexActivity.
	 */
	private void restartSexSelection() {
		dismissProgressDialog();
		mToast.show("对不起出错了，请重新填写");
		Intent intent = new Intent(mContext, LaSexActivity.class);
		// Reads la_reg_register before clearRegistrationData resets it, so the next screen still
		// knows whether the user was registered.
		intent.putExtra("isRegistered", PrefsUtil.getBoolean(mContext, "la_reg_register", false));
		clearRegistrationData();
		startActivity(intent);
		finish();
	}

	/**
	 * Resets every la_reg_* key to its "not filled" value: -1 for ints, "" for strings, true for
	 * the call switch, and false for registered. It also drops the chosen head URI, so the next
	 * pass starts empty.
	 */
	private void clearRegistrationData() {
		PrefsUtil.putInt(mContext, "la_reg_sex", -1);
		PrefsUtil.putString(mContext, "la_reg_nick", "");
		PrefsUtil.putString(mContext, "la_reg_addr", "");
		PrefsUtil.putString(mContext, "la_reg_height", "");
		PrefsUtil.putInt(mContext, "la_reg_edu", -1);
		PrefsUtil.putInt(mContext, "la_reg_income", -1);
		PrefsUtil.putString(mContext, "la_reg_birth", "");
		PrefsUtil.putString(mContext, "la_reg_label", "");
		PrefsUtil.putBoolean(mContext, "la_reg_switch", true);
		PrefsUtil.putBoolean(mContext, "la_reg_register", false);
		AppConfig2.headUri = null;
	}
}
