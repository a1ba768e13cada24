/*
 * Shows an outgoing-call screen with caller details, a status line and a row of 14 dot images.
 * With call_flag 0 it reads the callee from the intent, fills in the names and sends a "/call"
 * request whose reply is broadcast on "action_call_backF" to CallBackReceiver. Otherwise it takes
 * a serialized ChatMessage and asks MessageService to call that message's uid. Receivers, the
 * handler callback, listeners and the local-name task are built with this activity and reach its
 * private state through the static accessors. The handler gets message 11 at once and message 5
 * after 15 seconds. onDestroy unregisters both receivers and drops pending message 11.
 */
package com.zalrara.la.base.callback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.TelephonyService;
import com.gl.la.TelephonyServiceStub;
import com.gl.la.CallStateListener;
import com.gl.la.CallActionReceiver;
import com.gl.la.CallBackReceiver;
import com.gl.la.CallScreenHandlerCallback;
import com.gl.la.CallScreenBackListener;
import com.gl.la.CallLocalNameTask;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.AppUtil;
import com.gl.la.AppConfig2;
import com.gl.la.PrefsUtil;
import com.gl.la.RequestSender;
import com.gl.la.ChatMessage;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class LaCallScreenActivity extends LaBaseActivity {

	/**
	 * LogCat的name
	 */
	private final String logTag = "CallScreenActivity";

	/**
	 * 主屏的view
	 */
	private LinearLayout contentLayout;

	/**
	 * 被叫的号码
	 */
	private String calledNumber;

	/**
	 * 被叫号码对应的联系人名字
	 */
	private String calledName;

	/**
	 * 拨打电话本地的卡信息
	 */
	private String localName = "未知";

	/**
	 * 提示view
	 */
	private TextView callingText;

	/**
	 * 结束通话按钮
	 */
	private ImageButton backButton;

	/**
	 * 呼叫信息的view
	 */
	private TextView numberText;

	/**
	 * 本地卡的提示view
	 */
	private TextView callingLocalText;

	private final char statusNone = 0x0;
	private final char statusOne = 0x01;
	private final char statusTwo = 0x02;
	private final char statusThree = 0x03;
	private final char statusFive = 0x05;
	private final char statusD = 0x64;
	private final char statusE = 0x65;
	private final char statusF = 0x66;
	private final char statusG = 0x67;
	private final char statusH = 0x68;
	private final char statusEleven = 0x0B;
	private String pendingCallback = null;
	public int sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
	private int currentIndex = 0;
	/**
	 * Each element is filled in onCreate; currentIndex selects one of these 14 dots and is changed
	 * from outside through setCurrentIndex.
	 */
	private ImageView[] pointViews = new ImageView[14];
	private AnimationDrawable animationDrawable;
	public TelephonyManager telephonyManager;
	private TelephonyService telephony;
	private CallStateListener phoneStateListener;
	private int callFlag = 0;
	private BroadcastReceiver callReceiver = new CallActionReceiver(this);
	
	private ChatMessage callLog;
	
	private String action;
	
	private LinearLayout openCloseLayout;
	/**
	 * Messages posted here, including 5 and 11, are handled by CallScreenHandlerCallback, which
	 * holds this activity.
	 */
	private Handler handler = new Handler(new CallScreenHandlerCallback(this));

	private BroadcastReceiver callBackReceiver = new CallBackReceiver(this);

	/**
	 * These static accessors take the activity as an argument, giving helper classes that hold an
	 * instance read and write access to its private fields.
	 */
	public static int getCurrentIndex(LaCallScreenActivity instance) {
		return instance.currentIndex;
	}

	public static Handler getHandler(LaCallScreenActivity instance) {
		return instance.handler;
	}

	public static void setCurrentIndex(LaCallScreenActivity instance, int index) {
		instance.currentIndex = index;
	}

	public static TextView getCallingLocalText(LaCallScreenActivity instance) {
		return instance.callingLocalText;
	}

	public static String getAction(LaCallScreenActivity instance) {
		return instance.action;
	}

	public static Activity getActivity(LaCallScreenActivity instance) {
		// mContext is declared in the base activity and is returned here as an Activity.
		return instance.mContext;
	}

	public static void setAnimationDrawable(LaCallScreenActivity instance, AnimationDrawable animationDrawable) {
		instance.animationDrawable = animationDrawable;
	}

	public static AnimationDrawable getAnimationDrawable(LaCallScreenActivity instance) {
		return instance.animationDrawable;
	}

	public static void showMessageFor(LaCallScreenActivity instance, String message) {
		instance.showMessage(message);
	}

	public static CallStateListener getPhoneStateListener(LaCallScreenActivity instance) {
		return instance.phoneStateListener;
	}

	public static ChatMessage getCallLog(LaCallScreenActivity instance) {
		return instance.callLog;
	}
	
	public static String getPendingCallback(LaCallScreenActivity instance) {
		return instance.pendingCallback;
	}
	
	public static String getCalledName(LaCallScreenActivity instance) {
		return instance.calledName;
	}
	
	public static String getCalledNumber(LaCallScreenActivity instance) {
		return instance.calledNumber;
	}
	
	public static String getLocalName(LaCallScreenActivity instance) {
		return instance.localName;
	}
	
	public static void endCallFor(LaCallScreenActivity instance) {
		instance.endCall();
	}
	
	public static void setPendingCallback(LaCallScreenActivity instance, String callback) {
		instance.pendingCallback = callback;
	}
	
	public static ImageView[] getPointViews(LaCallScreenActivity instance) {
		return instance.pointViews;
	}
	
	/**
	 * Hides the whole content layout, so the caller details disappear and only the status text
	 * stays visible.
	 */
	private void showMessage(String message) {
		callingText.setText(message);
		callingText.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}

	private ViewGroup.LayoutParams pointLayoutParams;

	private void initCallerInfo() {
		// A null or empty name falls back to the number, so name "" with number "12345" shows
		// "12345".
		if (this.calledName == null || this.calledName.length() < 1) {
			this.calledName = this.calledNumber;
		}
		Logger.debug(logTag, "mCalledName2=" + this.calledName);
		TextView calledNameView = (TextView) findViewById(R.id.calling_name);
		calledNameView.setText(this.calledName);
		if (localName != null && !"".equals(localName)) {
			callingLocalText.setText(localName);
		} else {
			// With no local name given, CallLocalNameTask runs on a new thread with this activity
			// instead of setting the text here.
			new Thread(new CallLocalNameTask(this)).start();
		}
		return;
	}

	private void endCall() {
		finish();
	}

	/**
	 * Gets the "phone" binder through the hidden ServiceManager by reflection and wraps it. Any
	 * failure is only printed, leaving telephony null, but the call-state listener is still built
	 * with it and registered. Message 5 is then posted for 15 seconds later.
	 */
	public void initTelephony() {
		try {
			Class<?> class_ServiceManager = Class.forName("android.os.ServiceManager"); 
			  Method method_getService = class_ServiceManager.getMethod("getService", String.class); 
			  IBinder ibinder = (IBinder) method_getService.invoke(null, "phone"); 
			  telephony = TelephonyServiceStub.asInterface(ibinder);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();	
		}
		telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new CallStateListener(telephony, handler);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		Message msg = new Message();
		msg.what = 5;
		handler.sendMessageDelayed(msg, 15000);
	}
	
	/**
	 * Resets hasCalled and sends the callee number; the reply arrives on "action_call_backF", so
	 * its receiver must already be registered, which is why onCreate registers it before calling
	 * this.
	 */
	public void startCall(String calledNumber, String calledName, String localName) {
		this.calledName = calledName;
		this.calledNumber = calledNumber;
		this.localName = localName;
		hasCalled = false;
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("callee", calledNumber);
		RequestSender.getInstance().sendRequest(mContext, "/call", "uid", params, "action_call_backF");
	}

	public boolean hasCalled = false;
	private final int minSdk = 23;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_call_screen);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		openCloseLayout = (LinearLayout) findViewById(R.id.ll_open_close);
		callingLocalText = (TextView) findViewById(R.id.calling_local);
		numberText = (TextView) findViewById(R.id.tv_call_number);
		callingText = (TextView) findViewById(R.id.calling_text);
		backButton = (ImageButton) findViewById(R.id.iv_back);
		AppConfig2.inCallScreen = true;

		pointLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		openCloseLayout.removeAllViews();
		for (int i = 0; i < pointViews.length; i++) {
			pointViews[i] = new ImageView(this);
			pointViews[i].setLayoutParams(this.pointLayoutParams);
			pointViews[i].setImageResource(R.drawable.while_point);
			// Horizontal padding is 5 density-scaled units per side, e.g. density 2.0 gives 10 px
			// on each side.
			pointViews[i].setPadding((int) (5 * AppConfig2.density), 0, (int) (5 * AppConfig2.density), 0);
			pointViews[i].setClickable(true);
			// The tag stores the dot's index, so a handler given the view can tell which dot it
			// is.
			pointViews[i].setTag(i);
			openCloseLayout.addView(pointViews[i]);
		}
		Intent intent = getIntent();
		
		// A missing extra defaults to 0, which picks the direct-call path below.
		callFlag = intent.getIntExtra("call_flag", 0);
		
		action = intent.getStringExtra("action");
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_call_backF");
		// Both receivers are registered before either branch starts a call, so an early reply
		// broadcast is not lost.
		mContext.registerReceiver(callBackReceiver, filter);
		
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("action_la_call");
		mContext.registerReceiver(callReceiver, filter2);
		
		if(callFlag == 0) {
			calledName = intent.getStringExtra("callName");
			calledNumber = intent.getStringExtra("callNumber");
			localName = intent.getStringExtra("localName");
			
			initCallerInfo();
			
			String phone = PrefsUtil.getString(mContext, "PREFS_PHONE_NUMBER");
			// If the first stored phone number is empty, the second preference key is used; the
			// result fills the callrequestok format string.
			if(AppUtil.isEmpty(phone)) {
				phone = PrefsUtil.getString(mContext, "JKey_PBPhoneNumber");
			}
			numberText.setText(String.format(resource.getString(R.string.callrequestok), phone));
			
			startCall(calledNumber, calledName, localName);
		} else {
			// Any non-zero flag requires a "calllog" extra, since getName is read on it directly.
			callLog = (ChatMessage) intent.getSerializableExtra("calllog");
			
			if(!TextUtils.isEmpty(callLog.getName())) {
				((TextView) findViewById(R.id.calling_name)).setText(callLog.getName());
			}
			numberText.setText(R.string.callrequestok1);
			if(!TextUtils.isEmpty(callLog.getUid())) {
				MessageService.getInstance().callUser(mContext, callLog.getUid());
			}else{
				mToast.show("用户信息不存在");
			}
		}

		handler.sendEmptyMessage(11);
		Message msg = new Message();
		msg.what = 5;
		handler.sendMessageDelayed(msg, 15000);

		backButton.setOnClickListener(new CallScreenBackListener(this));
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver is nulled after unregistering, so a repeated onDestroy skips it.
		if(callBackReceiver != null) {
			unregisterReceiver(callBackReceiver);
			callBackReceiver = null;
		}
		if(callReceiver != null) {
			unregisterReceiver(callReceiver);
			callReceiver = null;
		}
		handler.removeMessages(11);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the call by finishing the activity and returns true, so the default back
		// handling does not run as well.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			endCall();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
