/*
 * Runs a phone-number registration screen: the field is prefilled with the device's line number
 * when one is available, and the register button either leaves for KC2011 when already logged in
 * or starts registration. Registration sends a signed request bundle to KcCoreService while a
 * background thread polls KcUserConfig.checkHasAccount once a second for up to 30 seconds.
 * Meanwhile a self-rescheduling handler message counts the progress dialog text down from 30. When
 * polling ends, the thread posts one of three message ids through mBaseHandler, and
 * handleBaseMessage shows a success, existing-user or failure dialog whose buttons lead to KC2011
 * or back to the form.
 */
package com.brasanix.sildingscreen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanix.CustomDialog;
import com.brasanix.DfineAction;
import com.brasanix.KC2011;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.KcUtil;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

public class KcWelcomeNewRegisterActivity extends KcBaseActivity {
	private final int MSG_SHOWOK = 1;
	private final int MSG_ID_REGISTERFAILURE = 2;
	private final int MSG_ID_REGISTEROLDUSER = 3;
	private final int MSG_ID_REGISTERSUCC = 4;
	/**
	 * As a char its value is 101, so the sendEmptyMessage(101) in the click handler reaches this
	 * case.
	 */
	private static final char MSG_ID_UpdateProgressDialog = 'e';
	private static final String TAG = "KcWelcomeMainActivity";
	/**
	 * A device number equal to this is shown as an empty field instead of being prefilled.
	 */
	private static final String ILLEGAL_PHONE_NUMBER = "0000000000";
	private String msgString = null;
	private Button mGetPwdBack;
	private EditText mEditText_newnumber;
	private TextView mRegPromptInfoTextView;
	private Long startTime;
	Long nowTime;
	/**
	 * Read from the launching intent; 1 makes the back key finish this screen, any other value
	 * opens KC2011 with isNormalFlow false.
	 */
	private int nocmwap = 1;
	/**
	 * Countdown shown in the progress dialog, reset to 30 when registration starts and when back
	 * is pressed.
	 */
	private int progressPercent = 30;
	boolean result = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_welcome_manual_register);
		initTitleNavBar();
		mTitleTextView.setText ("\u514d\u8d39\u6ce8\u518c\u9886\u8bdd\u8d39");
		showRightTxtBtn();
		title_right_txt.setText("登录");
		// The left navigation button is shown only when the launching intent carries regfail set
		// to true.
		if ( getIntent().getBooleanExtra("regfail", false) )
			showLeftNavaBtn();

		KcApplication.getInstance().addActivity(this);
		init();
    }

	private void init(){
		mEditText_newnumber = (EditText) findViewById(R.id.welcome_manual_number_etv);
		if(getPhoneNumber()!=null){
			// getLine1Number can return null, in which case the field is left as the layout
			// defines it.
			mEditText_newnumber.setText(getPhoneNumber().equals(ILLEGAL_PHONE_NUMBER)?"":getPhoneNumber());
		}
		setEditTextTextSize(mEditText_newnumber);
		mRegPromptInfoTextView = (TextView) findViewById(R.id.reg_prompt_info_textview);
		String prompt_info_str = "请输入真实手机号码领取话费,最高可免费领取100分钟话费,领取后即可使用" + DfineAction.product + "免费拨打电话.";
		mRegPromptInfoTextView.setText(Html.fromHtml(prompt_info_str));
		nocmwap = getIntent().getIntExtra("nocmwap", 1);
		mGetPwdBack = (Button) findViewById(R.id.welcome_manual_register_btn);
		mGetPwdBack.setVisibility(View.VISIBLE);
		mGetPwdBack.setOnClickListener(mGetValidateCode);
	}
	
	@Override
	protected void HandleLeftNavBtn() {
		super.HandleLeftNavBtn();
	}
	
	@Override
	protected void HandleRightNavBtn() {
		Intent intent = new Intent(mContext,KcWelcomeNewLoginActivity.class);
		startActivity(intent);
	}
	
	private View.OnClickListener mGetValidateCode = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			if(isLogin()){
				finish();
				Intent intent = new Intent();
				intent.setClass(mContext, KC2011.class);
				startActivity(intent);
			}else{
				// Spaces are stripped before the length check, so "138 0000 0000" becomes eleven
				// characters and passes.
				String phonenumber = mEditText_newnumber.getText().toString().replaceAll(" ", "");
				// Only the length is checked; any input of eleven or more characters is accepted.
				if(phonenumber!=null&&phonenumber.length()>=11)
				{
					dismissProgressDialog ();
					progressPercent = 30;
					loadProgressDialog("注册领取中，请稍候 ..."+"("+progressPercent+")");
					// The dialog cannot be dismissed by the user; it stays until the polling
					// thread or a result message removes it.
					mProgressDialog.setCancelable(false);
					// Starts the countdown loop handled by the MSG_ID_UpdateProgressDialog case.
					mBaseHandler.sendEmptyMessage(101);
					KcWelcomeNewRegisterActivity.this.register();
					startTime = System.currentTimeMillis();
					// Records action 1002 with the start time in whole seconds.
					Resource.appendJsonAction(1002,startTime/1000);
					Bundle bundle = new Bundle();
					bundle.putString("action", "com.kc.logic.register");
					bundle.putString("phone", phonenumber);
					bundle.putString("invite", DfineAction.invite );
					// The sign field is the MD5 of the stripped phone number followed by a fixed
					// suffix.
					bundle.putString("sign",KcMd5.md5(phonenumber+"SIGN_KEY_PLACEHOLDER"));
					registerAccount(bundle);
				}else{
					mToast.show("请输入新手机号",0);
				}
			}
		}
	};
		
	/**
	 * Re-reads account state on the UI thread: an account with a non-blank loginmsg shows that
	 * message, an account alone shows the existing-user text, and no account shows nothing.
	 */
	public void isGetAccount(){
		if(KcUserConfig.checkHasAccount(mContext)
				&& Resource.loginmsg!=null && Resource.loginmsg.trim().length()>0){
			KcUtil.showMessageDialog(
					R.string.welcome_main_registersucc_title,
					Resource.loginmsg, 0,
					new mGOACMainActivity(),
					mContext,
					getResources().getString(
					R.string.welcome_main_registersucc_gologin),
					new mcancelGOACMainActivity()
			);
		} else if(KcUserConfig.checkHasAccount(mContext)){
			registerOldUser(getResources().getString(
					R.string.welcome_main_olduser
			));
		} 
	}
	
	/**
	 * The first button only dismisses the progress dialog and leaves the user on the form to
	 * retry; the second opens KC2011.
	 */
	public void registerFailure(String msg) {
		KcUtil.showMessageDialog(
				R.string.welcome_main_registerfailure_title, msg,
				0, new mGORegister(),
				new blUserRegFail(),
				mContext,
				"重新领取", "开始体验");
	}
	
	public void registerOldUser(String msg) {
		KcUtil.showMessageDialog(
				R.string.welcome_main_registersucc_title,
				msg, 0, new mGOACMainActivity(),
				mContext,
				getResources().getString(
				R.string.welcome_main_registersucc_gologin),
				new mcancelGOACMainActivity()
		);
	}
	
	private void registerAccount(Bundle bundle) {
		// Any earlier receiver is dropped first, so repeated taps keep one receiver for the
		// register action.
		unregisterKcBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.register");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		// From API 33 a runtime receiver must declare its export flag; not exported limits
		// delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(kcBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(kcBroadcastReceiver, intentFilter);
		}
		Intent intent = new Intent(this, KcCoreService.class);
		intent.putExtras(bundle);
		startService(intent);

	}
	
	public void register() {
		new Thread (new Runnable(){
			@Override
			public void run() {
				try {
					nowTime = System.currentTimeMillis ();
					// The loop ends as soon as an account exists or 30000 ms have passed; an
					// interrupted sleep is logged and polling continues.
					while ((System.currentTimeMillis ()-nowTime<30000)&&!KcUserConfig.checkHasAccount(mContext)) {
						try {
							Thread.sleep (1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Records action 2003 with the elapsed milliseconds since the click.
					Resource.appendJsonAction(2003,System.currentTimeMillis()-startTime);
					dismissProgressDialog ();
					progressPercent = 30;
					// With the dialog null, the countdown case stops rescheduling itself.
					mProgressDialog = null;
					
					// For example, account present and loginmsg "ok" posts the success id; account
					// present with blank loginmsg posts the existing-user id; no account posts the
					// failure id.
					if( KcUserConfig.checkHasAccount(mContext)
							&& Resource.loginmsg!=null && Resource.loginmsg.trim().length()>0){
						// Dialogs are raised by posting to the handler, as this runs on a
						// background thread.
						sendShowDialogMessage ( MSG_ID_REGISTERSUCC, Resource.loginmsg );
					} else if(KcUserConfig.checkHasAccount(mContext)) {
						sendShowDialogMessage ( MSG_ID_REGISTEROLDUSER, getResources().getString( R.string.welcome_main_olduser ) );
					} else {
						sendShowDialogMessage ( MSG_ID_REGISTERFAILURE, getResources().getString( R.string.welcome_main_registerfailure ) );
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start ();
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);

		switch (msg.what) {
			case MSG_SHOWOK:		
				new CustomDialog.Builder ( mContext ).setTitle( R.string.lb_alter ).setMessage (msgString ).setPositiveButton ( "确定", new DialogInterface.OnClickListener (){
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss ();							
					}
				}).create ().show ();
				break;
			case MSG_ID_REGISTERFAILURE:
				dismissProgressDialog ();
				registerFailure ( msg.getData ().getString ( "msg" ) );
				break;
			case MSG_ID_REGISTEROLDUSER:
				dismissProgressDialog ();
				registerOldUser( msg.getData ().getString ( "msg" ) );
				break;
			case MSG_ID_REGISTERSUCC:
				dismissProgressDialog ();
				// The bundle text is ignored here; isGetAccount reads Resource.loginmsg again.
				isGetAccount ();
				break;
			case MSG_ID_UpdateProgressDialog:
				// The count stops at 1, so after 29 ticks the dialog keeps showing (1) until it is
				// removed.
				if ( progressPercent > 1 ) --progressPercent;
				if ( mProgressDialog != null ) {
				    mProgressDialog.setMessage ("注册领取中，请稍候 ..."+"("+progressPercent+")" );		
				    mBaseHandler.sendEmptyMessageDelayed ( MSG_ID_UpdateProgressDialog, 1000 );
				}
				break;
			default:
				break;
		}
	}
		
	public String getPhoneNumber (){
		CustomLog.i ( TAG, "ServiceRegister.getPhoneNumber()..." );
		TelephonyManager tm = ( TelephonyManager ) getSystemService ( Context.TELEPHONY_SERVICE );
		return tm.getLine1Number ();
	}

		
	/**
	 * Dismisses only the progress dialog, leaving the form open for another attempt.
	 */
	private class mGORegister implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dismissProgressDialog ();
		}
	}
	
	/**
	 * Opens KC2011 and closes this screen; failures are only printed.
	 */
	private class mGOACMainActivity implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				Intent intent = new Intent();
				intent.setClass(mContext, KC2011.class);
				startActivity(intent);
				finish();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class blUserRegFail implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				Intent intent = new Intent();
				intent.setClass(mContext, KC2011.class);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Cancelling the success dialog leads to KC2011 just as its button does.
	 */
	private class mcancelGOACMainActivity implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			try {
				Intent intent = new Intent();
				intent.setClass(mContext, KC2011.class);
				startActivity(intent);
				finish();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Wraps the text under the "msg" key that handleBaseMessage reads back for the failure and
	 * existing-user cases.
	 */
	private void  sendShowDialogMessage ( int msgId, String msg ){
		Message message = mBaseHandler.obtainMessage ();
		message.what = msgId;
		Bundle bundle = new Bundle ();
		bundle.putString ( "msg", msg );
		message.setData ( bundle );
		mBaseHandler.sendMessage ( message );
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the dialog and resets the counter before leaving; the superclass handler
		// still runs afterwards.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			dismissProgressDialog();
			progressPercent = 30;
			if(nocmwap==1){
				finish();
			}else{
				Intent intent = new Intent(mContext , KC2011.class);
				intent.putExtra("isNormalFlow", false);
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
