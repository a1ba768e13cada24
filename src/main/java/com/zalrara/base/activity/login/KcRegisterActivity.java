/*
 * Runs the phone-number registration screen. The main button cleans up the typed number and then
 * does one of three things: opens the main screen, starts a registration request, or opens the
 * login screen once the server has reported the number as registered. Each request registers a
 * fresh receiver for its reply action. handleKcBroadcast then parses the JSON result code and
 * posts message codes to mBaseHandler, so the view changes happen in handleBaseMessage. A
 * successful registration reply starts an automatic login with the returned uid and password. The
 * login reply then saves the credentials to preferences and opens the main activity.
 */
package com.zalrara.base.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.v100.AppConfig;
import com.gl.v100.AppState;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.CryptoUtil;
import com.gl.v100.DialogBuilder;
import com.gl.v100.EditHideTouchListener;
import com.gl.v100.EditTouchListener;
import com.gl.v100.HttpRequestManager;
import com.gl.v100.JsonUtils;
import com.gl.v100.Logger;
import com.gl.v100.NetworkNegativeListener;
import com.gl.v100.NetworkPositiveListener;
import com.gl.v100.NetworkUtils;
import com.gl.v100.PasswordEncryptor;
import com.gl.v100.PhoneTextWatcher;
import com.gl.v100.PrefsHelper;
import com.gl.v100.RetryNegativeListener;
import com.gl.v100.RetryPositiveListener;
import com.gl.v100.StatsManager;
import com.gl.v100.VerifyCancelListener;
import com.gl.v100.VerifySendListener;
import com.zalrara.base.application.KcApplication;
import com.zalrara.netphone.KcMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 * 
 */
public class KcRegisterActivity extends KcQQSdkActivity implements View.OnClickListener {
	private TextView kcLoginText;// 已有账号去登陆
	private TextView qqLoginText;// QQ登陆
	private ImageView hintImage;// 提示图标
	private TextView hintTopText;// 按钮上面提示文字
	private TextView advertisementText;// 引导用户文本
	private String phoneNumber;// 电话号码
	private EditText phoneEdit;// 电话编辑框
	private TextView buttonText;
	private RelativeLayout buttonTextLayout;// 按钮布局
	private RelativeLayout hintLayout;// 提示信息布局
	private RelativeLayout editTextLayout;// 编辑框布局
	private RelativeLayout editLayout;
    /**
     * Read and written only through the static accessors below.
     */
    private int hintState=0;// 状态
    private KeyBoardActivity keyboard;// 键盘
    private RelativeLayout keyboardLayout;// 键盘布局
    private boolean pendingFlag = false;// 按钮类型是否为正在领取	
    private ImageView loadingImage;	
    private RelativeLayout loadingLayout;
	/**
	 * Message codes for mBaseHandler. msgFailed schedules msgEnableButton after 1000 ms, and
	 * msgRegistered schedules msgHideHint after 2000 ms.
	 */
	private final char msgShowToast = 26; // 显示提示信息
	private final char msgFailed = 27; // 错误提示
	private final char msgRegistered = 23; // 已注册提示
	private final char msgHideHint = 24; // 隐藏已注册提示
	private final char msgEnableButton = 25; // 设置按钮可用
    /**
     * Set to true when the registration reply returns result 37. From then on the main button
     * opens the login screen instead of registering. onResume sets it back to false.
     */
    private boolean registered = false;
    /**
     * Cleared when the registered hint is hidden and on every onResume.
     */
    private boolean waiting = false;
    /**
     * userId and password are saved from the registration reply and stored to preferences only
     * after the follow-up login reply returns result 0.
     */
    private String userId;
    private String password;
    /**
     * screenWidth and screenHeight hold the display size in pixels and are compared against
     * 240x320 in initViews.
     */
    private int screenWidth;
    private int screenHeight;
	/**
	 * These static accessors take the activity as an explicit argument, so other classes can read
	 * and change its private views and flags.
	 */
	public static EditText getPhoneEdit(KcRegisterActivity self) {
		return self.phoneEdit;
	}
	public static void setHintState(KcRegisterActivity self,int hintState) {
		self.hintState = hintState;
	}
	public static TextView getButtonText(KcRegisterActivity self) {
		return self.buttonText;
	}
	public static void setPendingFlag(KcRegisterActivity self,boolean pendingFlag) {
		self.pendingFlag = pendingFlag;
	}
	public static boolean isPendingFlag(KcRegisterActivity self) {
		return self.pendingFlag;
	}
	public static RelativeLayout getKeyboardLayout(KcRegisterActivity self) {
		return self.keyboardLayout;
	}
	public static Activity getContext(KcRegisterActivity self) {
		return self.mContext;
	}
	public static String getPhoneNumber(KcRegisterActivity self){
		return self.phoneNumber;
	}
	/**
	 * Forwards to sendValidation. A type of "reg" selects the registration validation path, and
	 * any other value selects the bind request path.
	 */
	public static void requestValidation(KcRegisterActivity self,String phone,String type) {
		self.sendValidation(phone,type);
	}
	public static RelativeLayout getButtonLayout(KcRegisterActivity self) {
		return self.buttonTextLayout;
	}
	public static void setRegistered(KcRegisterActivity self,boolean registered) {
		self.registered = registered;
	}
	public static boolean isRegistered(KcRegisterActivity self) {
		return self.registered;
	}
	public static void setWaiting(KcRegisterActivity self,boolean waiting) {
		self.waiting = waiting;
	}
	public static boolean isWaiting(KcRegisterActivity self) {
		return self.waiting;
	}
	public static Handler getBaseHandler(KcRegisterActivity self) {
		return self.mBaseHandler;
	}
	public static int getHintState(KcRegisterActivity self) {
		return self.hintState;
	}
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// A click that CallAdLauncher treats as too fast is ignored, whichever view it came from.
		if (!CallAdLauncher.isFastClick()) {
			switch (v.getId()) {
			case R.id.register_button_text_layout:// 按钮点击
				MobclickAgent.onEvent(mContext,"Reg_RegisterClick");
				// Spaces and hyphens are removed, so "123 4567-8901" becomes "12345678901".
				phoneNumber = phoneEdit.getText().toString().replaceAll(" ", "").replaceAll("-", "");
				// The same button registers until a result-37 reply sets registered. After that it
				// opens the login screen.
				if (!registered) {
					MobclickAgent.onEvent(mContext,"bpUserRegMessageClick");
					if (!NetworkUtils.isNetworkAvailable(this)) {
						showYesNoDialog("提示", "网络连接异常，请检查您的网络是否连接！", new RetryPositiveListener(this), new RetryNegativeListener(this), null);
						return;
					}
					// If the user is already logged in with this exact number, registration is
					// skipped and the main screen opens.
					if (CallAdLauncher.isLoggedIn(mContext)&&PrefsHelper.get(mContext, "PREFS_PHONE_NUMBER").equals(phoneNumber)) {
						//跳转首页
						startActivity(this, KcMainActivity.class);
						finish();
					}else {
						// Stored id, password and phone are cleared before a new attempt, so
						// credentials from an earlier account are not kept if this attempt fails.
						PrefsHelper.put(mContext, "PREFS_ID_OF_KC", "");
						PrefsHelper.put(mContext, "PREFS_PASSWORD_OF_KC", "");
						PrefsHelper.put(mContext, "PREFS_PHONE_NUMBER", "");
						requestCode(phoneNumber);
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(KcRegisterActivity.this, KcLoginActivity.class);
					// Only spaces are removed for the intent extra, while the fully stripped
					// phoneNumber is saved under JKey_PBPhoneNumber.
					String phstring = phoneEdit.getText().toString().replaceAll(" ", "");
					intent.putExtra("PhoneNumber", phstring);
					PrefsHelper.put(mContext, "JKey_PBPhoneNumber", phoneNumber);
					startActivity(this, intent);
				}
				break;
			case R.id.register_qqLogin:// QQ登陆
				MobclickAgent.onEvent(mContext,"Reg_QQClick");
				if (!NetworkUtils.isNetworkAvailable(this)) {
					showYesNoDialog("提示", "网络连接异常，请检查您的网络是否连接！", new NetworkPositiveListener(this), new NetworkNegativeListener(
							this), null);
					return;
				}
				startQqLogin(mContext);
				break;
			case R.id.register_kcLogin:// 已有账号去登陆按钮
				MobclickAgent.onEvent(mContext,"Reg_LoginClick");
				Intent intent = new Intent(mContext, KcLoginActivity.class);
				intent.putExtra("hideuserid", true);
				// Only hyphens are removed here. The PhoneNumber extra is added only when some
				// text remains.
				String phoneText=phoneEdit.getText().toString().replaceAll("-", "");
				if(phoneText!=null&&!"".equals(phoneText)){
					intent.putExtra("PhoneNumber", phoneText);
				}
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Android生命周期 onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_register_mian);
		// initViews must run first because onStart and onResume use the views and the density it
		// sets.
		initViews();
		KcApplication.getInstance().addActivity(this);
		hideSoftInput(this);
		StatsManager.getInstance().onPageStart(mContext);
	}
	/**
	 * Defaults to 1.5 until initViews reads the real display density. onStart uses it to scale the
	 * slide distance.
	 */
	private Float density = 1.5f;
	/**
	 * Built in onStart and attached in onResume, which the lifecycle always calls after onStart.
	 */
	private TranslateAnimation slideAnimation = null;
	/**
	 * 控件初始化 添加事件监听
	 */
	public void initViews() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		screenWidth=metrics.widthPixels;
		screenHeight=metrics.heightPixels;
		Logger.d("kcdebug", "宽度"+screenWidth+"高度"+screenHeight);
		qqLoginText = (TextView) findViewById(R.id.register_qqLogin);
		kcLoginText = (TextView) findViewById(R.id.register_kcLogin);
		advertisementText = (TextView) findViewById(R.id.register_advertisement_text);
		editTextLayout = (RelativeLayout) findViewById(R.id.register_edittext_layout);
		phoneEdit = (EditText) findViewById(R.id.register_edittext);
		hintImage = (ImageView) findViewById(R.id.register_hint_imageview);
		hintLayout = (RelativeLayout) findViewById(R.id.register_hint_layout);
		hintTopText = (TextView) findViewById(R.id.register_hint_top);
		buttonTextLayout = (RelativeLayout) findViewById(R.id.register_button_text_layout);
		keyboard = (KeyBoardActivity) findViewById(R.id.register_keyboard);
		keyboardLayout = (RelativeLayout) findViewById(R.id.register_keyboard_layout);
		editLayout=(RelativeLayout) findViewById(R.id.register_edit_layout);
		buttonText = (TextView) findViewById(R.id.register_button_textView);
		loadingImage=(ImageView) findViewById(R.id.register_load_ImageView);
		loadingLayout=(RelativeLayout) findViewById(R.id.register_load_ImageView_layout);
		// 240x320的屏幕隐藏键盘布局
		if(screenWidth==240&&screenHeight==320){
			keyboardLayout.setVisibility(View.GONE);
			editLayout.setOnTouchListener(new EditHideTouchListener(this));
		}
		// Ellipsizing is applied for every device model except the one named here.
		if (!"ST15i".equals(AppState.model)) {
			phoneEdit.setEllipsize(TextUtils.TruncateAt.END);
		}
		// The custom keyboard writes its input into phoneEdit, and the flags set its registration
		// and long-click behaviour.
		keyboard.setEdittext(phoneEdit);
		keyboard.setRegister_flag(true);
		keyboard.setLong_click_flag(true);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		buttonTextLayout.setOnClickListener(this);
		qqLoginText.setOnClickListener(this);
		kcLoginText.setOnClickListener(this);
		phoneEdit.setOnTouchListener(new EditTouchListener(this));
		editTextLayout.setOnTouchListener(new EditTouchListener(this));
		// A saved phone is prefilled unless it is null or the ten-zero string. Non-empty text
		// moves the cursor to the end and enables the button.
		String phone = CallAdLauncher.getSavedPhone(mContext);
		if (phone != null && !phone.equals("0000000000")) {
			phoneEdit.setText(CallAdLauncher.formatPhone(phone));
			String str = phoneEdit.getText().toString().trim();
			int length = str.length();
			if (length > 0) {
				phoneEdit.setSelection(phoneEdit.getText().toString().trim().length());
				loadingLayout.setVisibility(View.GONE);
				CallAdLauncher.setButtonState(buttonTextLayout, buttonText, true, "立即领取", mContext);
			}
		}
	}

    @Override
    protected void onStart() {
    	super.onStart();
    	advertisementText.setText(R.string.register_advertisement_str);
		// Slides from 220 * density pixels below into place over 500 ms. At density 1.5 that is a
		// 330-pixel start offset.
		slideAnimation = new TranslateAnimation(0.0F, 0.0F, 220.0F * density, 0.0F);
		slideAnimation.setDuration(500L);
    }
	/**
	 * 显示提示语
	 */
	public void showHint(int stringRes, boolean visible,String state) {
		// A state other than "cry" or "smile" keeps the previous icon, and a stringRes of 0 keeps
		// the previous text. Hiding uses INVISIBLE, so the layout keeps its space.
		if (visible) {
			hintLayout.setVisibility(View.VISIBLE);
			hintImage.setVisibility(View.VISIBLE);
			if ("cry".equals(state)) {//错误提示
				hintImage.setBackgroundResource(R.drawable.kc_register_hint_cry);
			} else if ("smile".equals(state)) {//成功提示
				hintImage.setBackgroundResource(R.drawable.kc_register_hint_smile);
			}
			if(stringRes!=0){
				hintTopText.setText(stringRes);
			}
		} else {
			hintLayout.setVisibility(View.INVISIBLE);
			hintImage.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 处理handler的消息
	 * @param msg
	 */
	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
        Message delayMsg;	
        switch(msg.what) {
        case msgShowToast:
        	 mToast.show(msg.getData().getString("msg"),Toast.LENGTH_LONG);
        	 break;
        // A type of "qq" or "phone" opens the verify dialog. The button then shows 领取失败, a toast
        // displays the message, and msgEnableButton restores the button one second later.
        case msgFailed:
   		      if(msg.getData().get("type")!=null){
   				if ("qq".equals(msg.getData().get("type"))) {
   					showVerifyDialog("qq");
   				} else if("phone".equals(msg.getData().get("type"))){
   					showVerifyDialog("");
   				}
   			}
   			loadingLayout.setVisibility(View.GONE);
   			CallAdLauncher.setButtonState(buttonTextLayout, buttonText, false, "领取失败", mContext);
   			mToast.show(msg.getData().getString("msg"),Toast.LENGTH_LONG);
   			delayMsg = mBaseHandler.obtainMessage();
   			delayMsg.what = msgEnableButton;
   			mBaseHandler.sendMessageDelayed(delayMsg,1000);  		
   			break;
   		  // Result 37 path: the loading spinner stops, the button becomes 去登录, and the smile hint
   		  // shows for two seconds before msgHideHint removes it.
   		  case msgRegistered:
   			loadingLayout.setVisibility(View.GONE);
   			advertisementText.setText(R.string.welcome_old_text);
   			CallAdLauncher.setButtonState(buttonTextLayout, buttonText, true,"去登录",mContext);   			
   			phoneEdit.setEnabled(true);
   			showHint(R.string.register_hint_old,true,"smile");
   			delayMsg = mBaseHandler.obtainMessage();
   			delayMsg.what = msgHideHint;
   			mBaseHandler.sendMessageDelayed(delayMsg,2000);
   			break;
   		  case msgHideHint:
   			showHint(0,false,null);
   			// The waiting flag is cleared only here and in onResume.
   			waiting = false;
   			break;
   		  case msgEnableButton:
   			CallAdLauncher.setButtonState(buttonTextLayout, buttonText, true, "立即领取", mContext);
   			phoneEdit.setEnabled(true);
   			break;
   		  default:break;
        }
	}

	/**
	 * 显示验证手机对话框
	 */
    public void showVerifyDialog(String qq) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle("验证手机");
		// The negative button has an empty label. The positive button passes the qq argument ("qq"
		// or "") to VerifySendListener.
		builder.setNegativeButton("", new VerifyCancelListener(this));
		builder.setPositiveButton("发送验证码", new VerifySendListener(this, qq));
		builder.create().show();
	}

	/**
	 * 注册验证手机
	 * @param phoneNumber
	 */
	private void requestCode(String phoneNumber) {
			// An invalid number only shows a toast and sends nothing. isRightPhone only chooses
			// which analytics event is logged.
			if (CallAdLauncher.isValidPhone(phoneNumber)) {
				if (CallAdLauncher.isRightPhone(phoneNumber)) {
					MobclickAgent.onEvent(mContext,"bmUserRegRightPhone");
				}else{
					MobclickAgent.onEvent(mContext,"bnUserRegWrongPhone");
				}
				// The button and the edit box are locked while the request is in flight.
				// handleBaseMessage unlocks them when msgFailed or msgRegistered arrives.
				CallAdLauncher.setButtonState(buttonTextLayout, buttonText, false, "正在领取", mContext);
				loadingLayout.setVisibility(View.VISIBLE);
				CallAdLauncher.showLoading(loadingImage);
				phoneEdit.setEnabled(false);
				registerRequest(phoneNumber);
			} else {
				mToast.show("请输入正确的11位手机号码", Toast.LENGTH_SHORT);
				return;
			}
	}

	/**
	 * 注册请求
	 */
	private void registerRequest(String phone) {
		// The previous receiver is removed first, so only one reply action is listened for at a
		// time. On API 33 and above the receiver is registered as not exported.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.register");
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(kcBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(kcBroadcastReceiver, filter);
		}
		String deviceId = CallAdLauncher.getDeviceId(mContext);
		Hashtable<String, String> tb = new Hashtable<String, String>();
		tb.put("phone", phone);
		tb.put("device_id", deviceId);
		tb.put("ptype", Build.MODEL);
		// The reply is broadcast with action com.kc.logic.register and handled in
		// handleKcBroadcast.
		HttpRequestManager.getInstance().request(mContext, "/account/nobind_reg", "key", tb,
				"com.kc.logic.register");
	}

	/**
	 * 请求验证码
	 */
	private void sendValidation(String phone,String type) {
		unregisterKcBroadcast();
		IntentFilter locfilter = new IntentFilter();
		locfilter.addAction("action_mo_regbind_getverify");
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		registerReceiver(kcBroadcastReceiver, locfilter);
		// A type of "reg" uses /account/reg_validate, and any other type uses /user/bind_req. The
		// reply arrives as action_mo_regbind_getverify.
		String loc_url = "reg".equals(type)?"/account/reg_validate":"/user/bind_req";
		StatsManager.getInstance().requestVerify(mContext, loc_url, phone, "action_mo_regbind_getverify");
	}
	/**
	 * 注册登录广播
	 */
	private void registerLoginReceiver(){
		// Swaps the current receiver for one listening to com.kc.logic.login, which is the action
		// loginRequest asks the server reply to use.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.login");
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(kcBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(kcBroadcastReceiver, filter);
		}
	}
	/**
	 * 自动登录请求
	 * @param phoneNumber
	 * @param password
	 */
	private void loginRequest(String phoneNumber,String password){
		// The receiver must be registered before the request is sent so the reply broadcast is not
		// missed.
		registerLoginReceiver();
		String netMode = CallAdLauncher.getNetMode();
		Hashtable<String, String> tb = new Hashtable<String, String>();
		// A leading "+86" is removed only at index 0, so "+8612345678901" becomes "12345678901".
		if(phoneNumber.indexOf("+86")==0){
			phoneNumber = phoneNumber.substring(3, phoneNumber.length());
		}
		tb.put("account", phoneNumber);
		// The password passes through PasswordEncryptor.encrypt before it is sent.
		tb.put("passwd", PasswordEncryptor.encrypt(password));
		tb.put("netmode", netMode);
        tb.put("ptype", Build.MODEL);
		HttpRequestManager.getInstance().request(mContext, "/account/nobind_login", "key", tb,
				"com.kc.logic.login");
	}
	/**
	 * 广播监听
	 */
	@Override
	public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// The reply JSON comes in the "msg" extra. One Message and Bundle are prepared here, and
		// each branch fills in their what field and data.
		String kcData= intent.getStringExtra("msg");
		Message msg = mBaseHandler.obtainMessage();
		Bundle data = new Bundle();
		String action = intent.getAction();
		if (action.equals("action_third_login")) {//QQ登录请求
			dismissProgressDialog();
			try {
				JSONObject jsonObj = new JSONObject(kcData);
				String result=jsonObj.getString("result");
				// Results 0 and 28 count as success. Result 8 fails with type "qq" so the verify
				// dialog opens, 30 opens the bind page, and any other result fails with the
				// server's reason.
				if (result.equals("0") || result.equals("28")) {
					String id = JsonUtils.getString(jsonObj, "uid");
					int isQQVip = JsonUtils.getInt(jsonObj, "is_qq_vip");
					// The returned pwd is passed through CryptoUtil.crypt with AppConfig.secretKey
					// before it is stored.
					String pwd = CryptoUtil.crypt(JsonUtils.getString(jsonObj, "pwd"), AppConfig.secretKey);
					String phone =JsonUtils.getString(jsonObj, "bind_phone");
					PrefsHelper.put(mContext, "PREFS_ID_OF_KC", id);
					PrefsHelper.put(mContext, "PREFS_PASSWORD_OF_KC", pwd);
					// When check is "true" the phone goes to PREFS_PHONE_NUMBER. Otherwise it goes
					// to JKey_PBPhoneNumber, and msg2 is kept as the bind hint.
					if ("true".equals(jsonObj.getString("check"))) {
						PrefsHelper.put(context,"PREFS_PHONE_NUMBER",CryptoUtil.crypt(phone, AppConfig.secretKey));
					} else {
						PrefsHelper.put(context,"JKey_PBPhoneNumber",CryptoUtil.crypt(phone, AppConfig.secretKey));
						Logger.d("KcWelcomeMainActivity", "进入4"+CryptoUtil.crypt(phone, AppConfig.secretKey));
						PrefsHelper.put(context, "JKey_BindPhoneNumberHint", jsonObj.getString("msg2"));
					}

                    System.out.println("----------QQ登录成----------");
                    PrefsHelper.put(mContext, "jkey_tencentloginisvip", isQQVip);
					String reason = JsonUtils.getString(jsonObj, "reason");
					data.putString("msg",reason);
					msg.what = msgShowToast;
					// 发送注册成功广播
					Intent sucessIntent = new Intent("com.kc.succeed_register");
					sucessIntent.putExtra("packname", mContext.getPackageName());
					sendBroadcast(sucessIntent);
					mToast.show(jsonObj.getString("reason"), Toast.LENGTH_SHORT);
					// The main activity receives msg1, firstreg and check from the reply.
					Intent splashinent = new Intent(mContext, KcMainActivity.class);
					splashinent.putExtra("msg1", jsonObj.getString("msg1"));
					splashinent.putExtra("firstreg", jsonObj.getString("firstreg"));
					splashinent.putExtra("check", jsonObj.getString("check"));
					startActivity(splashinent);
					finish();
				} else if("8".equals(result)){
					dismissProgressDialog();
					data.putString("msg", jsonObj.getString("reason"));
					msg.what = msgFailed;
					data.putString("type","qq");
				} else if(result.equals("30")){//接口加返回30 qq登陆跳转到绑定页
					startActivity(this,KcBindPhoneActivity.class);
					finish();
				} else {
					data.putString("msg", jsonObj.getString("reason"));
					msg.what = msgFailed;
				}
			} catch (Exception e) {
				e.printStackTrace();
				data.putString("msg", "连接服务器失败，请重新领取");
				msg.what = msgFailed;
			}
			// Sent for every outcome of this branch. Result 30 leaves what at 0, which the switch
			// in handleBaseMessage does not handle.
			msg.setData(data);
			mBaseHandler.sendMessage(msg);
		}else if(action.equals("action.third_bind")){//QQ页面跳转绑定页面
			dismissProgressDialog();
			try {
				JSONObject jsonObj = new JSONObject(kcData);
				Logger.d("QQDebug", "绑定-----"+jsonObj);
				String result=jsonObj.getString("result");
				// Results 0 and 28 count as success, 29 and 30 open the bind page, and any other
				// result fails. A missing is_qq_vip throws and is caught below.
				if (result.equals("0")||result.equals("28")) {
					int isQQVip = jsonObj.getInt("is_qq_vip");
					PrefsHelper.put(mContext, "jkey_tencentloginisvip", isQQVip);
					data.putString("msg", jsonObj.getString("reason"));
					msg.what = msgShowToast;
					startActivity(this,KcMainActivity.class);
					finish();
				} else if(result.equals("30")){//接口加返回30 qq登陆跳转到绑定页
					startActivity(this,KcBindPhoneActivity.class);
					finish();
				} else if (result.equals("29")) {//返回29跳转到绑定页面
					startActivity(this,KcBindPhoneActivity.class);
					finish();
				} else {
					data.putString("msg", jsonObj.getString("reason"));
					msg.what = msgFailed;
				}
			} catch (Exception e) {
				e.printStackTrace();
				data.putString("msg", "连接服务器失败，请重新领取");
				msg.what = msgFailed;
			}
			msg.setData(data);
			mBaseHandler.sendMessage(msg);
		}else if ("com.kc.logic.register".equals(action)) {//未绑定注册广播回调
			try {
				JSONObject jsonObj = new JSONObject(kcData);
				String result=jsonObj.getString("result");
				// Result 0 keeps the uid and the crypt-processed password, then chains straight
				// into loginRequest. No message is posted until the login reply arrives.
				if ("0".equals(result)) {// 返回注册成功
					userId = null;
					password = null;
					userId = jsonObj.getString("uid");
					password = CryptoUtil.crypt(jsonObj.getString("password"), AppConfig.secretKey);
					loginRequest(userId,password);
				} else if("8".equals(result)){
					// Result 8 stores the typed number and posts msgFailed with type "phone",
					// which opens the verify dialog.
					PrefsHelper.put(context, "JKey_PBPhoneNumber", phoneNumber);
					data.putString("msg", jsonObj.getString("reason"));
					msg.what = msgFailed;
					data.putString("type","phone");
					msg.setData(data);
					mBaseHandler.sendMessage(msg);
				}else if ("37".equals(result)) {// 返回已注册
					// Result 37 sets registered before posting msgRegistered, so the next button
					// click goes to the login screen.
					registered = true;
					msg.what = msgRegistered;
					mBaseHandler.sendMessage(msg);
				} else {
					dismissProgressDialog();
					data.putString("msg", jsonObj.getString("reason"));
					msg.what = msgFailed;
					msg.setData(data);
					mBaseHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				dismissProgressDialog();
				e.printStackTrace();
				data.putString("msg", "服务器异常，请稍后再试！");
				msg.what = msgFailed;
				msg.setData(data);
				mBaseHandler.sendMessage(msg);
			}
		}else if ("com.kc.logic.login".equals(action)) {//未绑定登陆广播回调
			try {
				JSONObject jsonObj = new JSONObject(kcData);
				// On result 0 the userId and password saved from the registration reply are
				// written to preferences. This relies on the registration branch having run first.
				if (jsonObj.getString("result").equals("0")) {
					MobclickAgent.onEvent(mContext,"bjUserRegSuccess");
					PrefsHelper.put(context, "PREFS_ID_OF_KC", userId);
					PrefsHelper.put(context, "PREFS_PASSWORD_OF_KC", password);
					if ("true".equals(jsonObj.getString("check"))) {
						PrefsHelper.put(context,"PREFS_PHONE_NUMBER",jsonObj.getString("mobile"));
					} else {
						PrefsHelper.put(context,"JKey_PBPhoneNumber",jsonObj.getString("mobile"));
						Logger.d("KcWelcomeMainActivity", "进入5"+jsonObj.getString("mobile"));
						PrefsHelper.put(context, "JKey_BindPhoneNumberHint", jsonObj.getString("msg2"));
					}
					// The toast mentions the phone only when JKey_PBPhoneNumber is non-empty after
					// the check branch above.
					String phone=PrefsHelper.get(mContext, "JKey_PBPhoneNumber");
				    if(phone==null||"".equals(phone)){
				    	mToast.show(jsonObj.getString("reason"), Toast.LENGTH_SHORT);
				    }
				    else{
				    	mToast.show(jsonObj.getString("reason")+"验证码已发送至手机 :"+phone, Toast.LENGTH_LONG);
				    }
					Intent splashinent = new Intent(mContext, KcMainActivity.class);
					splashinent.putExtra("msg1", jsonObj.getString("msg1"));
					splashinent.putExtra("firstreg", jsonObj.getString("firstreg"));
					splashinent.putExtra("check", jsonObj.getString("check"));
					startActivity(splashinent);
					finish();
					// 发送注册成功广播
					Intent sucessIntent = new Intent("com.kc.succeed_register");
					sucessIntent.putExtra("packname", mContext.getPackageName());
					sendBroadcast(sucessIntent);
					finish();
				} else {
					data.putString("msg", jsonObj.getString("reason"));
					msg.what = msgFailed;
				}
			} catch (Exception e) {
				e.printStackTrace();
				data.putString("msg", "登录失败，请稍后再试！");
				msg.what = msgFailed;
			}
			// Sent for every outcome. Success leaves what at 0, so handleBaseMessage does nothing
			// with it.
			msg.setData(data);
			mBaseHandler.sendMessage(msg);
		}
	}

	/**
	 * 点击手机物理键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true. It opens the main activity with isNormalFlow set to
		// false and closes this screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 友盟添加返回键统计
			MobclickAgent.onEvent(mContext,"Reg_BackClick");
			dismissProgressDialog();
			Intent intent =new Intent(mContext, KcMainActivity.class);
			intent.putExtra("isNormalFlow", false);
			startActivity(this,intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * 生命周期onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logger.d("kcdebug", "onResume-----");
		//键盘弹出动画
		keyboard.setVisibility(View.VISIBLE);
		keyboard.setAnimation(slideAnimation);
		
		//重新设置按钮点击状态
		if(phoneEdit.getText().toString()!=null&&phoneEdit.getText().toString().length()==13){
			loadingLayout.setVisibility(View.GONE);
			CallAdLauncher.setButtonState(buttonTextLayout, buttonText, true, "立即领取", mContext);
		}
		else{
			CallAdLauncher.setButtonState(buttonTextLayout, buttonText, false, "立即领取", mContext);
			loadingLayout.setVisibility(View.GONE);
		}
		// Resetting the flags makes a returning user start again at the registration step.
		registered = false;
		waiting = false;

	}
}
