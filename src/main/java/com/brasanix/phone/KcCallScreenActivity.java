/*
 * Places a two-way callback call through a background service and shows its progress on a
 * full-screen page. onCreate shows the called party from the intent extras, then placecall builds
 * a signed request and CallPhone hands it to KcCoreService. Before starting the service, CallPhone
 * registers a receiver for the same action string. handleKcBroadcast parses the JSON reply and
 * posts a success or failure code to mBaseHandler, passing the text through the shared msgString
 * field. On success, handleBaseMessage watches phone call state for 15 seconds through
 * IncomingCallListener. On failure it shows the reason and closes the page after 5 seconds.
 */
package com.brasanix.phone;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.brasanix.DfineAction;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.ui.KcDialogActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcLocalNameFinder;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class KcCallScreenActivity extends KcBaseActivity{
	private final String TAG="CallScreenActivity";
	private String mCalledNumber;
	private String mCalledName;
	private String mlocalname;
	private ITelephony mPhone;
	/**
	 * Stays null until StartListenAndAnswer runs, so every unregister path checks it and
	 * mIncomingCallMonitor for null first.
	 */
	TelephonyManager telMgr;
	private IncomingCallListener mIncomingCallMonitor;
	private TextView localNameTextView;
	/**
	 * Handler message codes, compared against msg.what in handleBaseMessage, so each value must
	 * stay distinct from the others.
	 */
	private final char MSG_CLOSE_DLG=0;
	private final char MSG_LOGIN_OK=1;
	private final char MSG_LOGIN_FAIL=2;
	private final char MSG_MESSAGE_DIALOG=3;
	private final char MSG_UNREGISTER_CALL=5;
	private final char MSG_UPDATE_LOCALNUME=100;
	/**
	 * Set by handleKcBroadcast just before it posts a result message, and read back when
	 * MSG_LOGIN_FAIL is handled.
	 */
	private String msgString=null;
	/**
	 * Parsed from the legacy string form of the SDK level.
	 */
	public int nSdkVersion=Integer.parseInt(Build.VERSION.SDK);//当前手机版本号
	/**
	 * Used only as a message code in handleBaseMessage, where it triggers
	 * PhoneUtils.answerRingingCall.
	 */
	private final int MSG_BIGSDK=23;//SDK高版本
	/**
	 * Cleared when a call is placed and set once a failure schedules the page to close.
	 */
	boolean needclose=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
        // Inflate our UI from its XML layout description.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kc_call_screen);
        setupBackground();
        //记录电话类型
        Resource.appendJsonAction(Resource.phonecalltype,System.currentTimeMillis()/1000);
        
        initNumbers();
       
        // Runs after initNumbers because the request reads mCalledNumber.
        placecall();
	}
	
	private void initNumbers()
	{
		// With no extras, nothing is shown and mCalledNumber stays null when placecall runs.
		Bundle mbundel=this.getIntent().getExtras();
		if(mbundel!=null){
			mCalledNumber=mbundel.getString("called_num");
			CustomLog.i(TAG,"mCalledNumber="+mCalledNumber);
			// Strips dashes so the service gets bare digits, e.g. "010-1234-5678" becomes
			// "01012345678".
			String s1=mCalledNumber.replaceAll("-", "");
			mCalledNumber=s1;
			CustomLog.i(TAG,"s1="+s1);
			mCalledName=mbundel.getString("called_name");
			CustomLog.i(TAG,"mCalledName="+mCalledName);
			mlocalname=mbundel.getString("local_name");
			CustomLog.i(TAG,"mCalledName="+mCalledName);
			
			showNumbers();
		}
	}
	
	private void showNumbers()
	{
		// An empty or missing name falls back to the number, so the name line is never blank when
		// a number exists.
		if(mCalledName==null||mCalledName.length()<1)
			mCalledName=mCalledNumber;
		CustomLog.i(TAG,"mCalledName2="+mCalledName);
		TextView PNameTextView = (TextView) findViewById(R.id.calling_name);
		PNameTextView.setText(mCalledName);
		if (mCalledNumber != null) {
			TextView PnumTextView = (TextView) findViewById(R.id.calling_number);
			PnumTextView.setText(mCalledNumber);
		}
		localNameTextView = (TextView) findViewById(R.id.calling_local);
		if(mlocalname!=null && !"".equals(mlocalname)){
			localNameTextView.setText(mlocalname);
		}else{
			// The location lookup runs off the UI thread; its result goes back through
			// mBaseHandler as MSG_UPDATE_LOCALNUME so the TextView is updated on the handler's
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String local = KcLocalNameFinder.findLocalName(mCalledNumber, false, mContext);
					Message msg = mBaseHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("local", local);
					msg.setData(bundle);
					msg.what = MSG_UPDATE_LOCALNUME;
					mBaseHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	/**
	 * Takes a string resource id; the overload below takes literal text such as a server reason.
	 */
	private void updateProgressText(int id)
	{
		TextView pTextView = (TextView) findViewById(R.id.calling_text);
		pTextView.setText(id);		
	}
	private void updateProgressText(String strtext)
	{
		TextView pTextView = (TextView) findViewById(R.id.calling_text);
		pTextView.setText(strtext);
	}
    /**
     * Sets up the gradient background used in this activity.
     */
    private void setupBackground() {
        // Gray at the top fading to black at the bottom, dithered to soften banding in the
        // RGBA_8888 window format.
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {
                        Color.GRAY,
                        Color.BLACK
                });
        grad.setDither(true);
        getWindow().setBackgroundDrawable(grad);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    }

	public void placecall()
	{
		needclose=false;
		String acount = KcUserConfig.getDataString(mContext,"PREFS_ID_OF_KC");
		String pwd = KcUserConfig.getDataString(mContext,"PREFS_PASSWORD_OF_KC");
		updateProgressText(R.string.callrequest);
		// The password is sent only as its MD5 hash, and the signature is the MD5 of the account
		// joined with a fixed key string.
		String gPWDmd5 = KcMd5.md5(pwd);
		String gSign = KcMd5.md5(acount+"<SIGN_KEY>");
		
		Bundle bd=new Bundle(); 
		// This action must match the filter registered in CallPhone, or the service's reply never
		// reaches handleKcBroadcast.
		bd.putString("action","com.kc.logic.call");
		bd.putString("kcid",acount);
		bd.putString("pwd",gPWDmd5);
		bd.putString("called_number",mCalledNumber);
		bd.putString("sign", gSign);
		CustomLog.i(TAG,"acount ="+acount);
		CustomLog.i(TAG,"mCalledNumber2 ="+mCalledNumber);
		
		CallPhone(bd);

	}

	@Override
	protected void handleKcBroadcast(Context context,Intent intent) {
		super.handleKcBroadcast(context,intent);
		// The reply is expected to be JSON with a "result" field and, on failure, a "reason"
		// field.
		String callStr=intent.getStringExtra("msg");
		Message msg=mBaseHandler.obtainMessage();
		Bundle bundle=new Bundle();
		String myNumber = KcUserConfig.getDataString(this.mContext,"PREFS_PHONE_NUMBER");
		CustomLog.i(TAG,"myNumber="+myNumber);
		try {
			JSONObject json=new JSONObject(callStr);
			String callResult=json.getString("result");
			CustomLog.i(TAG,"callResult ="+callResult);
			// Only the string "0" counts as success; any other value shows the server's reason.
			if(callResult.equals("0"))
			{
				// Records an analytics event for each successful callback request.
				MobclickAgent.onEvent(context, "dnUndirectCallTimes");
				msgString = "发起呼叫成功！"+DfineAction.product+"电话采用双向呼叫模式，系统将先呼叫您的手机 "+myNumber+" ，请注意接听来电！";
				msg.what=MSG_LOGIN_OK;

				//添加一条记录
				KcCallLogItem onelogItem=new KcCallLogItem();
				onelogItem.callName=mCalledName;
				onelogItem.callNumber=mCalledNumber;
				onelogItem.calltimestamp=System.currentTimeMillis();
				onelogItem.calltimelength="2";
				onelogItem.ctype = "2";
				onelogItem.directCall = 1; //呼叫记录标志
				KcCoreService.addCallLog(this.mContext, onelogItem);
				
			}
			else{
				msgString=json.getString("reason");
				msg.what=MSG_LOGIN_FAIL;
			}
		} catch (Exception e) {
			msgString="服务器错误!";
			msg.what=MSG_LOGIN_FAIL;
		}
		// The bundle stays empty; the text travels in msgString instead.
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}

	@Override
	protected void handleBaseMessage(Message msg)
	{
		super.handleBaseMessage(msg);
		switch(msg.what)
		{
			case MSG_CLOSE_DLG:
			{
				// Stops call-state listening before finishing, so the listener does not outlive
				// the page.
				if(telMgr!=null&&mIncomingCallMonitor!=null){
					telMgr.listen(mIncomingCallMonitor, PhoneStateListener.LISTEN_NONE);
				}
				endCallScreen();
			}
			break;
			case MSG_LOGIN_OK:
			{
				// Starts listening before the status text changes, so an incoming callback that
				// arrives early is still seen.
				StartListenAndAnswer();
				try {
					// Blocks the handler thread for 200 ms before updating the text.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				String format = this.getString(R.string.callrequestok);
				String strtext="";
				String mCallerNumber = KcUserConfig.getDataString(
						this.mContext, "PREFS_PHONE_NUMBER");
				// The format string is filled with the user's own number, or with an empty string
				// when none is saved.
				if (mCallerNumber != null && mCallerNumber.length() > 0) {
					CustomLog.i(TAG, "mCallerNumber=" + mCallerNumber);
					strtext = String.format(format, mCallerNumber);
				} else {
					strtext = String.format(format, "");
				}
				updateProgressText(strtext);
			}
			break;
			case MSG_LOGIN_FAIL:
			{
				updateProgressText(msgString);				
				// The failure text stays visible for 5000 ms before MSG_CLOSE_DLG finishes the
				// page.
				mBaseHandler.sendEmptyMessageDelayed(MSG_CLOSE_DLG, 5000);
				needclose=true;
			}
			break;
			case MSG_MESSAGE_DIALOG:
				{
					// Opens KcDialogActivity in call-dialog mode only when at least one of the two
					// listed packages is installed.
					boolean QIHOO_APK_EXIST=false,QQ_APK_EXIST=false;
					QIHOO_APK_EXIST=isMobile_APKExist("com.qihoo360.mobilesafe");
					QQ_APK_EXIST=isMobile_APKExist("com.tencent.qqphonebook");
					if(QIHOO_APK_EXIST||QQ_APK_EXIST){
						CustomLog.i(TAG,"QQ或者360存在");
						Intent intent=new Intent(mContext, KcDialogActivity.class);
			            intent.putExtra("CALLDIALOG", true);
			            startActivity(intent);
					}
					
				}
				break;
			case MSG_UNREGISTER_CALL:
				// Posted 15 s after listening starts; it ends the listening window without closing
				// the page.
				if(telMgr!=null&&mIncomingCallMonitor!=null){
					telMgr.listen(mIncomingCallMonitor, PhoneStateListener.LISTEN_NONE);
				}
				break;
			case MSG_BIGSDK:
					try {
						PhoneUtils.answerRingingCall(mContext);
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			case MSG_UPDATE_LOCALNUME:
				localNameTextView.setText(msg.getData().getString("local"));
				break;
			default:
				break;
		}
	}
	
	public void CallPhone(Bundle bd)
	{
		// Drops any earlier receiver first, so a repeated call does not leave two receivers
		// handling the same reply.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.call");
		kcBroadcastReceiver=new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		Intent serviceIntent=new Intent(mContext, KcCoreService.class);
		serviceIntent.putExtras(bd);
		startService(serviceIntent);
		
	}
	
	private void endCallScreen() {
		if(telMgr!=null&&mIncomingCallMonitor!=null){
			telMgr.listen(mIncomingCallMonitor, PhoneStateListener.LISTEN_NONE);
		}
        finish();
	}

	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back always closes the page through endCallScreen, which also unregisters the
	        // listener; other keys go to the default handling.
	        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	            endCallScreen();
	            return true;
	        }else{
	        	return super.onKeyDown(keyCode, event);
	        }
	    }
	 public void StartListenAndAnswer()
	 {
			// Obtain the ITelephony binder through the hidden ServiceManager
			try {
					 // Looks up the "phone" binder through ServiceManager by reflection; if any
					 // step throws, mPhone keeps its previous value, and that value is still
					 // passed to the listener below.
					 Class<?> c = Class.forName("android.os.ServiceManager");
					 Method m = c.getMethod("getService", new Class[] { String.class });
					 IBinder binder = (IBinder)m.invoke(null, new Object[] { "phone" });
					mPhone = ITelephony.Stub.asInterface(binder);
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
			telMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				mIncomingCallMonitor = new IncomingCallListener(mPhone,mBaseHandler);
				// LISTEN_CALL_STATE delivers call-state changes to IncomingCallListener, which
				// also holds mBaseHandler for posting back.
				telMgr.listen(mIncomingCallMonitor, PhoneStateListener.LISTEN_CALL_STATE);
			Message message = new Message();
			message.what = MSG_UNREGISTER_CALL;
			mBaseHandler.sendMessageDelayed(message, 15000);
	 }
	 /**
	     * Check if a APK is exist
	     */
	protected boolean isMobile_APKExist(String packagename)
	    {
	    	 // Scans every installed package linearly and compares names ignoring case, returning
	    	 // on the first match.
	    	 PackageManager pm = mContext.getPackageManager();
	    	//获得系统安装的所有程序包信息
	    	 List<PackageInfo> pkginfoList = pm.getInstalledPackages(0);

	    	//遍历程序包信息集合
	    	for (int i = 0; i < pkginfoList.size(); i++)
	    	{
	    	//获得指定索引对应的信息
	    	PackageInfo pinfo = pkginfoList.get(i);
	    	if(pinfo.packageName.equalsIgnoreCase(packagename))
	    		return true;
	    	}
	        return false;
	    }
	    
}
