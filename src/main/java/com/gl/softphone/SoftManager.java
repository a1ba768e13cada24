/*
 * Wraps a native call and media library in a process-wide singleton. Every public sm_ method is a
 * synchronized pass-through to a private native method. The native side reports events back
 * through callState and voeCallState, which this class receives as its own listener and fans out
 * to the listeners registered with it. There are two groups of calls: the signalling stack
 * (sm_spInit, sm_register, sm_call and the like) and a voe-prefixed group for standalone audio.
 * sm_spInit is where this instance is handed to the native layer as both callbacks, so native
 * events reach Java listeners only after it has run.
 */
package com.gl.softphone;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;

public class SoftManager implements CallStateListener, VoeCallStateListener
{	
	/**
	 * Runs once, when the class is first loaded, so the native methods below are bound before any
	 * instance exists. If the library cannot be found, UnsatisfiedLinkError escapes and the class
	 * fails to initialize.
	 */
	static 
	{
		
		System.loadLibrary("TGo");
		
	}
	
	/**
	 * Swallows every Throwable, including UnsatisfiedLinkError, so the caller gets no sign of
	 * whether the library was loaded.
	 */
	private static void loadOptionalLibrary(String s) {
		try {
			System.loadLibrary(s);
		} catch (Throwable ex) {
			// the library is optional
		}
	}
	
	/**
	 * Holds the one instance handed out by getInstance; it stays null until the first getInstance
	 * call.
	 */
	public static SoftManager Single = null;
	/**
	 * Receives callState events. Reads and writes happen while synchronized on the list itself,
	 * and addListener keeps duplicates out.
	 */
	private ArrayList<CallStateListener> listenerList = new ArrayList();
	/**
	 * Receives voeCallState events. Unlike listenerList, the add, remove and dispatch code uses
	 * this list without a lock.
	 */
	private ArrayList<VoeCallStateListener> voeListenerList = new ArrayList();
	
	
	//底层状态码定义
	final static int LinphoneRegistrationNone = 10;/**<Initial state for registrations */
	final static int LinphoneRegistrationOk = 11;/**<Registration successful*/
	final static int	LinphoneRegistrationFailed = 12;/**<Registration failed*/
	final static int LinphoneRegistrationProgress = 13;/**<Registration in progress */
	final static int LinphoneRegistrationCleared = 14;/**<Unregistration succeeded */
	
	Timer mTimer=null;
	
	
	
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private SoftManager()
	{
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SoftManager getInstance()
	{
		if(Single == null)
		{
			Single = new SoftManager();
		}
		return Single;
	}
	
	//////////////////////////////////////////////////////////////////
	public synchronized void sm_setDebugMode(boolean state)
	{
		setDebugMode(state);
	}
	
	
	/**
	 * 初始化协议栈 
	 */
	public synchronized int sm_spInit(String UserAgent, String account, String sn)
	{
		// This object is registered before spInit, so call-state events raised while the stack is
		// starting up already reach callState.
		registerCallback(this);
		int ret = spInit(UserAgent, account, sn);
		// The audio-engine callback is registered only after spInit returns; its events arrive at
		// voeCallState.
		voeRigisterCallback(this);

		// These RTP defaults are pushed right after init. A null VQE config is passed, so only the
		// RTP part is supplied here, and callers can replace it later through sm_setConfig.
		RtpConfig rtpConfig = new RtpConfig();
		rtpConfig.uiRealTimeType = 0;
		rtpConfig.uiRTPTimeout = 32;
		rtpConfig.uiAutoPayload = true;
		rtpConfig.uiFixLowPayload = false;
		// sm_setConfig synchronizes on the same instance, but Java monitors are reentrant, so
		// calling it from inside this synchronized method does not block.
		sm_setConfig(null, rtpConfig);

		// The result of spInit is returned unchanged. The callbacks and the RTP config are applied
		// whatever its value.
		return ret;
	}
	
	/**
	 * 销毁协议栈
	 */
	public synchronized void sm_spDestroy()
	{
	    spDestroy();
	}
	
	
	
	/**
	 * 注册
	 */	
	public synchronized  void sm_register(
			String username,
            String password,
            String domain,
            String local_user_name,
            boolean transport)
	{
		register(username,password,domain,local_user_name,transport);
	}
	
	
	/**
	 * 发起解除注册流程
	 */
	public synchronized  void sm_unRegister()
	{
		unRegister();
	}
	
	
	/**
	 * 发起呼叫
	 * @param phone_number
	 */
	public synchronized void sm_call(String phone_number)
	{
		call(phone_number);
	}
	
	
	/**
	 * 接听通话
	 */
	public synchronized void sm_acceptCall()
	{
		acceptCall();
	}
	
	
	/**
	 * 挂断通话
	 */
	public synchronized void sm_handupCall()
	{
		handupCall();
	}
	
	
	/**
	 * 发送DTMF
	 */
	public synchronized void sm_sendDTMF(char dtmf)
	{
		sendDTMF(dtmf);
	}
	
	
	/**
	 * 设置上下文
	 */
	public synchronized void sm_setAndroidContext(Context context)
	{
		setAndroidContext(context);
	}
	
	
	public synchronized void sm_muteMic(boolean isMute)
	{
		muteMic(isMute);
	}
	
	public synchronized void sm_enableSpeaker(boolean enable)
	{
		enableSpeaker(enable);
	}
	
	
	public synchronized boolean sm_soundStarted()
	{
		return soundStarted();
	}
	
	public synchronized void sm_setConfig(VqeConfig pvqeConfig,
			RtpConfig prtpConfig) 
	{
		setConfig(pvqeConfig, prtpConfig);
	}
	
	public synchronized int sm_getConfig(VqeConfig vqeConfig, RtpConfig rtpConfig)
	{
		return getConfig(vqeConfig, rtpConfig);
	}
	
	
	
	public synchronized void sm_enableKeepAlive(boolean state)
	{
		enableKeepAlive(state);
	}
	
	
	public synchronized int sm_setSpeakerVol(int vol)
	{
		return setSpeakerVol(vol);
	}
	
	
	/**
	 * getVersion
	 */
	public synchronized String sm_getVersion()
	{
		return getVersion();
	}
	
	/**
	 * setLogPath
	 */	
	public synchronized int sm_setLogPath(int debug, String path)
	{
		return setLogPath(debug, path);
	}
	
	public synchronized int sm_getRigisterState()
	{
		return getRegisterState();
	}
	/////////////////////////////////////
	
	public synchronized int sm_voeInit()
	{
		return voeInit();
	}
	
	public synchronized void sm_voeDestroy()
	{
		voeDestroy();
	}
	
	
	/**
	 * The payload type, address and port go to native code exactly as given; nothing is checked on
	 * the Java side.
	 */
	public synchronized void sm_voeStartAuido(int payload_type, String p_dstAddr, int  p_dstPort)
	{
		voeStartAuido(payload_type, p_dstAddr, p_dstPort);
	}
	
	public synchronized void sm_voeStopAuido()
	{
		voeStopAuido();
	}
	
	public synchronized int sm_voeGetState()
	{
		return voeGetState();
	}
	
	/**
	 * 发送DTMF
	 */
	public synchronized void sm_voeSendDTMF(char dtmf)
	{
		voeSendDTMF(dtmf);
	}
	
	public synchronized void sm_voeMuteMic(boolean isMute)
	{
		voeMuteMic(isMute);
	}
	
	public synchronized void sm_voeEnableSpeaker(boolean toSpeaker)
	{
		voeEnableSpeaker(toSpeaker);
	}
	
	public synchronized void sm_voeSetConfig(VqeConfig pvqeConfig, RtpConfig prtpConfig)
	{
		voeSetConfig(pvqeConfig,prtpConfig);
	}
	
	public synchronized int sm_voeGetConfig(VqeConfig vqeConfig, RtpConfig rtpConfig)
	{
		return voeGetConfig(vqeConfig,rtpConfig);
	}
	
	public synchronized void sm_voeSetAndroidContext(Context context)
	{
		voeSetAndroidContext(context);
	}
	
	public synchronized boolean sm_voeSoundStarted()
	{
		return voeSoundStarted();
	}
	
	public synchronized int[] sm_voeGetAudioCodecs()
	{
		return voeGetAudioCodecs();
	}
	
	public synchronized String sm_voeGetVersion()
	{
		return voeGetVersion();
	}
	
	/**
	 * An equal listener that is already present is ignored. contains and add run under the same
	 * lock, so two threads cannot both add the same listener.
	 */
	public void addListener(CallStateListener listener)
	{
		synchronized (listenerList)
		{
			if(!listenerList.contains(listener))
			{
				listenerList.add(listener);
			}
		}
	}
	
	/**
	 * Access to the list is guarded by the list itself; callState dispatches over a snapshot.
	 */
	public void removeListener(CallStateListener listener)
	{
		synchronized (listenerList)
		{
			if(listenerList.contains(listener))
			{
				listenerList.remove(listener);
			}
		}
	}
	
	/**
	 * Uses the same duplicate check as addListener, but without holding any lock.
	 */
	public void voeAddListener(VoeCallStateListener listener)
	{
		if(!voeListenerList.contains(listener))
		{
			voeListenerList.add(listener);
		}
	}
	
	public void voeRemoveListener(VoeCallStateListener listener)
	{
		if(voeListenerList.contains(listener))
		{
			voeListenerList.remove(listener);
		}
	}
	
	//////////////////////////////////////////////////////////////////////
	private native void setDebugMode(boolean state);//是否设置debug模式
	
	/**
	 * Declared native; the body comes from the library loaded by the static block. Its int result
	 * is handed back unchanged by sm_spInit.
	 */
	private native int spInit(String UserAgent, String account, String sn);//初始化协议栈
	
	private native void spDestroy();//销毁协议栈
	
	
	// 麦克风开关
	private native void muteMic(boolean isMicMuted);
	private native void enableSpeaker(boolean isSpeakerEnabled);
	
	private native boolean soundStarted();
	
	// ui回调到底层
	private native void registerCallback(CallStateListener onCallStateListener);
	
	// 注册
	private native void register(String UserName, String password,
            String address, String local_user, boolean transport);
	
	// 注销
	private native void unRegister();
	
	// 拨打
    private native void call(String phoneNumber);
    
    // 挂断
    private native void handupCall();
    
    // 接听
    private native void acceptCall();
    
    
    // 发送 dtmf
    private native void sendDTMF(char dtmf);
    
    /////////////////////////////////////
	private native void setAndroidContext(Context context);
	
	//设置VQEConfig RTPConfig 参数
	private native void setConfig(VqeConfig pvqeConfig, RtpConfig prtpConfig);
	
	//获取VQEConfig RTPConfig 参数
	private native int getConfig(VqeConfig pvqeConfig, RtpConfig prtpConfig);
	
	/////////////////////////////////////
	
	
	private native void enableKeepAlive(boolean state);
	
    private native int setSpeakerVol(int vol);
    
    private native String getVersion();
    
    private native int setLogPath(int debug, String path);
    
    private native int getRegisterState();
    
    private native int voeInit();
    
    private native void voeDestroy();
    
    private native void voeStartAuido(int payload_type, String p_dstAddr, int  p_dstPort);
	
    private native void voeStopAuido();
	
    private native int voeGetState();
    
    private native void voeSendDTMF(char dtmf);
	
    private native void voeMuteMic(boolean isMute);
	
    private native void voeEnableSpeaker(boolean toSpeaker);
	
	//设置VQEConfig RTPConfig 参数
	private native void voeSetConfig(VqeConfig pneteqConfig, RtpConfig prtpConfig);
	
	//获取VQEConfig RTPConfig 参数
	private native int voeGetConfig(VqeConfig pneteqConfig, RtpConfig prtpConfig);
	
	private native void voeSetAndroidContext(Context context);
	
	private native boolean voeSoundStarted();
	
	private native int[] voeGetAudioCodecs();
	
	private native String voeGetVersion();
	
	/**
	 * Gives the native audio engine the object on which it calls voeCallState; sm_spInit passes
	 * this instance.
	 */
	private native void voeRigisterCallback(VoeCallStateListener onVoeCallStateListener);
	////////////////////////////////////////////////////////////////////////
	@Override
	public synchronized void callState(int model, int state, String callNumber, int callid, String errString)
	{
        // Logs every event at verbose level before it is dispatched.
        Log.v("haha", "java type = "+model+"  state="+state+"  someThing ="+
		callNumber+"   code="+callid+"  tip = "+errString);
		
		// The list is copied under its lock and listeners are called from the copy. A listener can
		// therefore add or remove listeners inside its callback without a
		// ConcurrentModificationException, and listener code runs without holding listenerList's
		// lock.
		ArrayList<CallStateListener> listeners;
		synchronized (listenerList)
		{
			listeners = new ArrayList<CallStateListener>(listenerList);
		}
		for (CallStateListener listener:listeners ) 
		{
			listener.callState(model, state, callNumber, callid, errString);
		}
	}

	@Override
	public synchronized void voeCallState(int model, int state,String someThing) {
		// Iterates voeListenerList itself rather than a copy. If a listener adds or removes voe
		// listeners from inside its callback, the ArrayList iterator throws
		// ConcurrentModificationException.
		Log.v("haha","voe  type = "+model+"  state="+state+"  someThing ="+
		someThing+"  end");
		for (VoeCallStateListener voeListener:voeListenerList ) 
		{
			voeListener.voeCallState(model, state, someThing);
		}
	}
	
}
