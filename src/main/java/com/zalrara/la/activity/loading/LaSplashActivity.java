/*
 * Logs in at startup and sends the user either to the main screen or to the sex-selection
 * registration screen. onCreate registers SplashLoginReceiver for three login broadcasts,
 * initializes MessageService and, if flagged, wipes the stored account. It then tries credentials
 * in order: the saved and decrypted prefs, then the local account file, then phone login with the
 * KC prefs. Replies come back as messages on mBaseHandler: 1 fetches the user's info, 2 shows text
 * and opens LaSexActivity once, 3 only shows text, and 4 logs in again with the uid from userInfo.
 * Static accessors expose the password, the registration flag, the handler and a once-only launch
 * of the main screen to code outside the instance.
 */
package com.zalrara.la.activity.loading;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.CipherUtil;
import com.gl.la.JsonObject;
import com.gl.la.JsonUtils;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.PasswordCodec;
import com.gl.la.PrefsUtil;
import com.gl.la.SplashLoginReceiver;
import com.zalrara.la.activity.login.LaSexActivity;
import com.zalrara.la.base.activity.SlideImageLayout2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class LaSplashActivity extends SlideImageLayout2 {

	
	private final char stateCodeOne = 0x01;
	private final char stateCodeTwo = 0x02;
	private final char stateCodeThree = 0x03;
	private final char stateCodeFour = 0x04;

	private String userName = "";
	private String phone = "";
	private String accountId = "";
	private String password = "";
	/**
	 * Passed to LaSexActivity and saved in clearRegisterPrefs.
	 */
	private boolean isRegistered = false;
	/**
	 * Guard flags like these two make each screen change happen at most once, even if several
	 * replies arrive.
	 */
	private boolean isLaunched = false;
	private boolean isSexLaunched = false;
	/**
	 * Message 4 reads its uid field to log in again.
	 */
	public JsonObject userInfo = null;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setCatchUncaughtExceptions(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// May be null when the extra is missing; it is used only by the phone login fallback.
		phone=getIntent().getStringExtra("phone");
		Logger.log("beibei", "   phone=="+phone);
		IntentFilter chatIntentFilter = new IntentFilter();
		chatIntentFilter.addAction("action_la_login");
		chatIntentFilter.addAction("action_la_check_user");
		chatIntentFilter.addAction("action_la_my_info");
		
		// Registered before any login request goes out, so no reply is broadcast before the
		// receiver is listening.
		registerReceiver(loginReceiver, chatIntentFilter);
		
		startServices();

		Logger.log("beibei","是否需要删除老的猎爱帐号密码"+AppConfig2.clearOldAccount); 
		// A one-time wipe of the stored account, prefs and a local file under the storage path;
		// the flag is then cleared so it does not run again.
		if(AppConfig2.clearOldAccount){
			PrefsUtil.put(mContext, "PREFS_ID_OF_LA","");
			PrefsUtil.put(mContext, "PREFS_PASSWORD_OF_LA","");
			PrefsUtil.put(mContext, "la_jkey_get_userinfo","");
			PrefsUtil.put(mContext, "PREFS_SEX_OF_LA",0);
			PrefsUtil.put(mContext, "la_action_callflag", 0);
			PrefsUtil.put(mContext,"PREFS_INTERIOR_MONOLOGUE_OF_LA", "");
			String userImgPath = AppUtil.getStoragePath();
			String usering = userImgPath+"la"+"_2.txt";
			File userImgFile = new File(usering);
			if(userImgFile!=null&&userImgFile.exists()){
				userImgFile.delete();
			}
			AppUtil.resetAccount(mContext);
			AppConfig2.clearOldAccount=false;
			PrefsUtil.put(mContext, "la_rnms_update_time", "");
		}


		accountId = PrefsUtil.getString(mContext,"PREFS_ID_OF_LA");
		password = PrefsUtil.getString(mContext,"PREFS_PASSWORD_OF_LA");
		Logger.log("zzw", "sharedprefences读取加密密码");
		// The stored password is encrypted, so it is decrypted before any login uses it.
		password = CipherUtil.decrypt(password, "YOUR_PASSWORD_KEY");
		
		showRegisterLayout();
		
		Logger.log("zzw", "sharedprefences账号:"+accountId);
		// Both values must be non-empty to log in straight from prefs.
		if (!AppUtil.isEmpty(accountId) && !AppUtil.isEmpty(password)) {
			MessageService.getInstance().login(mContext, accountId, password);
			PrefsUtil.saveTag(mContext,AppConfig2.loginTag+"");

		} else {

			try
			{
				// 从本地账号文件中读取账号和密码
				String content = AppUtil.readAccountFile(mContext,"la");
				if (content!=null&&content.length() > 0) {
					// The account file is parsed by its labels. Example: for "账号:1001\n密码:pw9\n",
					// endIndex is 8. The account is substring(3, 7), which is "1001", and the
					// password is substring(11, 14), which is "pw9". One character is dropped
					// before the password label and one at the end. A missing label gives index
					// -1, so substring throws and the catch falls back to phone login.
					int startIndex = content.indexOf("账号:");
					int endIndex = content.indexOf("密码:");
					accountId = content.substring(startIndex+3, endIndex - 1);
					password = content.substring(endIndex+3,content.length() - 1);
					Logger.log("zzw", "账号:"+accountId);
					MessageService.getInstance().login(mContext, accountId, password);
				}else{
					// With no account file content, the app falls back to logging in by phone with
					// the KC account from prefs.
					MessageService.getInstance().loginByPhone(mContext, phone,
							PrefsUtil.getString(mContext, "PREFS_ID_OF_KC"),
							PasswordCodec.decode(PrefsUtil.getString(mContext, "PREFS_PASSWORD_OF_KC")));	
				}
			}catch(Exception e)
			{
				MessageService.getInstance().loginByPhone(mContext, phone,
						PrefsUtil.getString(mContext, "PREFS_ID_OF_KC"),
						PasswordCodec.decode(PrefsUtil.getString(mContext, "PREFS_PASSWORD_OF_KC")));
				e.printStackTrace();
			}
		}

		// The first-login tag is saved only once, because the flag defaults to true and is set
		// false here.
		if (PrefsUtil.getBoolean(mContext, "la_jkey_first_login", true)) {	
			PrefsUtil.put(mContext, "la_jkey_first_login", false);
			PrefsUtil.saveTag(mContext, AppConfig2.firstLoginTag + ","+"brasanix");
			
		}
		
		// Runs whichever login path was taken above.
		MessageService.getInstance().loadData(mContext);

	}


	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1:
			Logger.log("bb", "获取个人信息");
			MessageService.getInstance().getMyInfo(mContext);
			break;
		case 2: {
			mToast.show(data.getString("msg"));
			// Only the first message 2 opens the sex screen; later ones only show their text.
			if (!isSexLaunched) {
				isSexLaunched=true;
				Intent toSex = new Intent(mContext, LaSexActivity.class);
				toSex.putExtra("isRegistered", isRegistered);
				// Clears the registration drafts, storing isRegistered, before the sex screen
				// starts.
				clearRegisterPrefs();
				startActivity(toSex);
				LaSplashActivity.this.finish();
			}
			break;
		}
		case 3:
			mToast.show(data.getString("msg"));
			break;
		case 4: {
			// This local accountId hides the field; the password is the one kept in the field,
			// which setPassword can replace.
			String accountId = JsonUtils.getString(userInfo, "uid");
			MessageService.getInstance().login(mContext, accountId, password);
		}
			break;
		default:
			break;
		}
	}

	BroadcastReceiver loginReceiver = new SplashLoginReceiver(
			this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering is wrapped so that an exception from it is only printed.
		try {

			if (loginReceiver != null) {
				unregisterReceiver(loginReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void startServices() {

		MessageService.getInstance().init(mContext);

	}

	/**
	 * 显示注册信息
	 */
	private void showRegisterLayout() {
		this.setContentView(R.layout.la_splashregister);
	}
	
	private void gotoMainActivity() {
		// Only the first call starts LaMainActivity and closes the splash screen; later calls do
		// nothing.
		if (!isLaunched) {
			isLaunched = true;
			Intent toMain = new Intent(mContext, LaMainActivity.class);
			startActivity(toMain);
			finish();
		}
	}

	/**
	 * 清除注册相关缓存数据
	 */
	private void clearRegisterPrefs() {
		// Clears each draft field to -1, an empty string or true.
		PrefsUtil.put(mContext, "la_reg_sex", -1);
		PrefsUtil.put(mContext, "la_reg_nick", "");
		PrefsUtil.put(mContext, "la_reg_addr", "");
		PrefsUtil.put(mContext, "la_reg_height", "");
		PrefsUtil.put(mContext, "la_reg_edu", -1);
		PrefsUtil.put(mContext, "la_reg_income", -1);
		PrefsUtil.put(mContext, "la_reg_birth", "");
		PrefsUtil.put(mContext, "la_reg_label", "");
		PrefsUtil.put(mContext, "la_reg_switch", true);
		PrefsUtil.put(mContext, "la_reg_register",
				isRegistered);
		AppConfig2.registerInfo = null;
	}

	/**
	 * Static accessors that let code holding this activity reach its handler, context and login
	 * state.
	 */
	public static Handler getBaseHandler(LaSplashActivity ac) {

		return ac.mBaseHandler;
	}

	public static void setRegistered(LaSplashActivity ac, boolean isRegistered) {

		ac.isRegistered = isRegistered;
	}

	public static Activity getContext(LaSplashActivity ac) {

		return ac.mContext;
	}

	public static void setPassword(LaSplashActivity ac, String pw) {

		ac.password = pw;
	}

	public static String getPassword(LaSplashActivity ac) {

		return ac.password;
	}

	/**
	 * The main screen is launched at most once, because gotoMainActivity is guarded by isLaunched.
	 */
	public static void launchMain(LaSplashActivity ac) {

		ac.gotoMainActivity();
	}

}
