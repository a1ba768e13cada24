/*
 * Runs as an unbound Android service that connects app broadcasts to the phone library. onCreate
 * registers a receiver for command actions and a system call-state listener, and initializes the
 * library with this object as its connection and call listener. Two seconds later it broadcasts a
 * connect request to itself. Incoming commands become library calls to connect, dial or hang up.
 * Library call callbacks come back as PhoneEvent objects broadcast under the callback action, and
 * onDestroy releases the library and the receiver.
 */
package com.brasanix.wldh.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.brasanix.wldh.events.PhoneEvent;
import com.brasanix.wldh.util.UIDfineAction;
import com.brasanix.wldh.util.XYTLog;
import com.phonelibrary.yzx.api.CallType;
import com.phonelibrary.yzx.api.UCSCall;
import com.phonelibrary.yzx.api.UCSService;
import com.phonelibrary.yzx.listenerInterface.CallStateListener;
import com.phonelibrary.yzx.listenerInterface.ConnectionListener;
import com.phonelibrary.yzx.preference.UserData;
import com.reason.UcsReason;

/**
 * Implementing both library listener interfaces lets initPhoneLib register this one instance for
 * connection and call callbacks, and lets destroyPhoneLib remove it.
 */
public class CoreService extends Service implements ConnectionListener, CallStateListener {

    private static final String CHANNEL_ID_STRING = "PhoneCore";
    private Context mContext = null;
    private CustomPhoneStateListener phoneStateListener = null;
    @Override
    public void onCreate() {
        super.onCreate();
        XYTLog.d("*******************************  coreService onCreate...*****************************");
        mContext = this;
        registerBroadcast();
        initPhoneLib();
        // The wait runs on a worker thread so onCreate returns at once. After 2000 ms, the
        // ACTION_CONNECT_YTX broadcast reaches mReceiver, registered just above, which starts the
        // connection. An interrupted sleep skips the broadcast, so no connection attempt is made.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    Intent data = new Intent(UIDfineAction.ACTION_CONNECT_YTX);
                    sendBroadcast(data);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Initializes the library, then subscribes this service to its connection and call callbacks;
     * runs from onCreate and again on every ACTION_INIT_YTX_SDK broadcast.
     */
    private void initPhoneLib() {
        XYTLog.d("*******************************  initPhoneLib...*****************************");
        UCSService.init(this,true);
        UCSService.addConnectionListener(this);
        UCSCall.addCallStateListener(this);
    }
    /**
     * Reverses initPhoneLib by shutting the library down and detaching both listeners; called from
     * onDestroy.
     */
    private void destroyPhoneLib(){
        UCSService.uninit();
        UCSService.removeConnectionListener(this);
        UCSCall.removeCallStateListener(this);
    }


    /**
     *   动态注册系统电话状态广播
     **/
    private void registerPhoneStateListener() {
        phoneStateListener = new CustomPhoneStateListener();
        TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager != null) {
            // Only call-state changes are requested; if the telephony service is unavailable,
            // nothing is registered.
            telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    private void removePhoneStateListener() {
        if (phoneStateListener != null) {
            TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    public class CustomPhoneStateListener extends PhoneStateListener{
        /**
         * The system delivers this only when the listen mask includes LISTEN_SERVICE_STATE, while
         * registerPhoneStateListener passes LISTEN_CALL_STATE alone.
         */
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            // 当电话服务状态改变时回调
            XYTLog.d("CustomPhoneStateListener onServiceStateChanged: "+serviceState);
        }
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // 当电话状态改变时回调
            XYTLog.d("CustomPhoneStateListener state: "+state +" incomingNumber: "+incomingNumber);

            // Every state is already logged above; RINGING adds one more log line, and no branch
            // changes any service state.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // 处于没有通话的状态

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 当处于呼叫状态时执行
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // 当处于响铃状态时执行
                    XYTLog.d("CustomPhoneStateListener onCallStateChanged CALL_STATE_RINGING");
                    break;
                default:
                    break;
            }
        }
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only through broadcasts.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyPhoneLib();
        unregisterBroadcast();
    }

    /**
     * One filter carries all five command actions to mReceiver; system call-state listening is
     * started here too.
     */
    private void registerBroadcast() {
        IntentFilter inname = new IntentFilter();
        inname.addAction(UIDfineAction.ACTION_INIT_YTX_SDK);
        inname.addAction(UIDfineAction.ACTION_CONNECT_YTX);
        inname.addAction(UIDfineAction.ACTION_DIAL_PHONE);
        inname.addAction(UIDfineAction.ACTION_HANGUP_PHONE);
        inname.addAction(UIDfineAction.ACTION_SYSTEM_PHONE);
        // On API 33 and above, RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts,
        // which include the delayed connect request from onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mReceiver, inname, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, inname);
        }
         /*动态注册系统电话状态广播*/
        registerPhoneStateListener();
    }

    /* 销毁广播接收者 */
    private void unregisterBroadcast() {
        if(mReceiver!=null){
            this.unregisterReceiver(mReceiver);
        }
    }
    /**
     * Assigned when the service object is constructed, so it already exists when onCreate
     * registers it; each branch maps one action to one library call.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UIDfineAction.ACTION_INIT_YTX_SDK)) {
                initPhoneLib();
            } else if (intent.getAction().equals(UIDfineAction.ACTION_CONNECT_YTX)) {
                XYTLog.d("*******************************  coreService connecting... *****************************");
                // Credentials are read from UserData each time this broadcast arrives rather than
                // cached; the connection listener methods below only log the result.
                UCSService.connect(UserData.getAccountSid(),
                        UserData.getAccountToken(),UserData.getClientId(),
                        UserData.getClientPwd());
            }else if(intent.getAction().equals(UIDfineAction.ACTION_DIAL_PHONE)){
                // The number comes from the "phoneNum" extra and is always dialed as
                // CallType.DIRECT; a missing extra gives null, which is passed on unchanged.
                String  mPhoneNum = intent.getStringExtra("phoneNum");
                UCSCall.dial(context, CallType.DIRECT, mPhoneNum);
            }else if(intent.getAction().equals(UIDfineAction.ACTION_HANGUP_PHONE)){
                // The id to end comes from the "callId" extra, the same kind of id the callbacks
                // below place in PhoneEvent.callId.
                String  callId = intent.getStringExtra("callId");
                UCSCall.hangUp(callId);
            }

        }

    };
    /**
     * Success is only logged; no PhoneEvent is broadcast for the connection state.
     */
    @Override
    public void onConnectionSuccessful() {
        XYTLog.d( "*******************************onConnectionSuccessful*******************************");

    }

    @Override
    public void onConnectionFailed(UcsReason ucsReason) {
        XYTLog.d( "*******************************onConnectionFailed*******************************");
        XYTLog.d(String.format("initPhoneLib reason = %d, msg = %s",ucsReason.getReason(),ucsReason.getMsg()));
    }

    @Override
    public void onDialFailed(String callId, UcsReason ucsReason) {
        XYTLog.d( "*******************************onDialFailed*******************************");
        // Dial failure becomes type code 0 with the library's reason number and message copied in;
        // hang-up below uses the same shape with code 2.
        PhoneEvent phoneEvent = new PhoneEvent(PhoneEvent.PHONE_DIAL_FAILED);
        phoneEvent.callId = callId;
        phoneEvent.reason = ucsReason.getReason();
        phoneEvent.msg = ucsReason.getMsg();
        sendEvent(phoneEvent);
    }

    @Override
    public void onIncomingCall(String callId, String callType, String fromPhoneNumber, String fromClientId, String userData) {
        // Incoming calls are only logged, so receivers of the callback action never learn of them.
        XYTLog.d("*******************************onIncomingCall*******************************");
        XYTLog.d(String.format("callId = %s, callType = %s, callerNumber = %s, nickName = %s, userdata = %s", callId, callType, fromPhoneNumber, fromClientId, userData));
    }

    @Override
    public void onHangUp(String callId, UcsReason ucsReason) {
        XYTLog.d( "*******************************onHangUp*******************************");

        PhoneEvent phoneEvent = new PhoneEvent(PhoneEvent.PHONE_HANG_UP);
        phoneEvent.callId = callId;
        phoneEvent.reason = ucsReason.getReason();
        phoneEvent.msg = ucsReason.getMsg();
        sendEvent(phoneEvent);
    }

    @Override
    public void onAlerting(String callId) {
        XYTLog.d("*******************************onAlerting*******************************");
        // Alerting and answer events carry only the call id; reason stays 0 and msg stays null.
        PhoneEvent phoneEvent = new PhoneEvent(PhoneEvent.PHONE_ALERTING);
        phoneEvent.callId = callId;
        sendEvent(phoneEvent);
    }

    @Override
    public void onAnswer(String callId) {
        XYTLog.d("*******************************onAnswer*******************************");
        PhoneEvent phoneEvent = new PhoneEvent(PhoneEvent.PHONE_ANSWER);
        phoneEvent.callId = callId;
        sendEvent(phoneEvent);
    }

    @Override
    public void onNetWorkState(int i) {
        XYTLog.d("*******************************onNetWorkState*******************************");
    }

    @Override
    public void onDTMF(int dtmfCode) {
        XYTLog.d("*******************************onDTMF*******************************");
        // DTMF events carry only the digit code; callId stays null because this callback supplies
        // none.
        PhoneEvent phoneEvent = new PhoneEvent(PhoneEvent.PHONE_DTMF);
        phoneEvent.dtmfCode = dtmfCode;
        sendEvent(phoneEvent);
    }

    @Override
    public void onCameraCapture(String s) {
        XYTLog.d("*******************************onCameraCapture*******************************");
    }

    /**
     * PhoneEvent is Serializable, so it is attached through the Serializable putExtra overload
     * under key "event", which receivers of ACTION_PHONE_CALLBACK use to read it back.
     */
    public void sendEvent(PhoneEvent event){
        Intent mintent = new Intent(UIDfineAction.ACTION_PHONE_CALLBACK);
        mintent.putExtra("event",event);
        sendBroadcast(mintent);
    }
}
