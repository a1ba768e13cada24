/*
 * Drives the in-call screen for an outgoing call. It reads account credentials and the number from
 * the launching intent and stores them in UserData. It then asks for a dial by broadcasting the
 * dial_phone action, first retrying UCSService.connect if the service is not connected. Call
 * progress returns as PhoneEvent broadcasts, which mReceiver forwards to mHandle by event type:
 * alerting stops the waiting voice, answering starts a one-second Timer for the elapsed-time text,
 * and failure or hangup goes through endCallAndFinish. That method is the shared exit path; it
 * stops sounds, the timer and the dialing animation, resumes paused music and closes the activity
 * after a delay, while the keypad sends DTMF through UCSCall and echoes keys in the name field.
 */
package com.brasanix.wldh.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.brasanix.wldh.events.PhoneEvent;
import com.brasanix.wldh.service.CoreService;
import com.brasanix.wldh.util.LinphoneManager;
import com.brasanix.wldh.util.VoiceManager;
import com.brasanix.wldh.util.XYTLog;
import com.phonelibrary.yzx.api.UCSCall;
import com.phonelibrary.yzx.api.UCSService;
import com.phonelibrary.yzx.preference.UserData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both listener interfaces itself, so the checkboxes and every clickable view route to
 * onCheckedChanged and onClick, which switch on the view id.
 */
public class PhoneOperateActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    private static final String TAG = "PhoneOperateActivity";
    /**
     * Reason value used when the hangup starts on this screen; endCallAndFinish broadcasts the
     * hangup request only for this value, and showHangupText maps it to the hung-up text.
     */
    private static final int ACTIVE_HANGUP_EVENT = -1;
    /**
     * Internal message codes for mHandle; they share its switch with the PhoneEvent.type values 0,
     * 2, 3 and 4, so any new code must stay distinct from those event types.
     */
    private static final int HANLDE_PLAY_VOICE = 0x101;
    private static final int HANDLE_RECONNECT_USC_STATE = 0x100;
    private static final int HANDLE_UPDAtE_TIMETEXT = 0x103;
    private static final int HANDLE_PLAY_VOICE_NO_BALANCE = 0x106;

    private MediaPlayer mMediaPlayer;
    private Vibrator vibrator;

    public PhoneOperateActivity() {
    }

    private TextView nameTV;
    private TextView statusTV;

    private CheckBox speakCB;
    private CheckBox muteCB;
    private ImageButton keyboardCB;
    private ImageButton callHangUpBtn;
    private TextView hideKeyBoardBtn;
    private LinearLayout keyboard_layout;
    private LinearLayout control_layout;

    private String accountId = "";
    private String accountToken = "";
    private String clientId = "";
    private String clientPwd = "";
    private String phoneNumber = "";

    /**
     * Elapsed seconds since answer, reset by startTime and incremented on the Timer thread after
     * each tick's text is posted.
     */
    private long times = 0;
    private Timer mTimer = null;

    /**
     * Set only when music was playing at dial time and a pause command was sent, so
     * setMediaPlayerStartEndDial resumes only what this screen paused.
     */
    private boolean isMediaPlaying;
    private View hideKeyBoardBtnLeft;
    /**
     * Latest non-empty callId seen in a PhoneEvent; it is sent with the hangup broadcast so the
     * receiver can end that call.
     */
    private String mCurrentCallId;
    private long callTime = 0;

    @Override
    protected void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brasanix.wldh.phone.callback");
        registerReceiver(mReceiver, intentFilter);


    }

    @Override
    protected void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.brasanix.wldh.phone.callback")) {
                // The payload must be a Serializable PhoneEvent under the key event; broadcasts
                // without it are dropped.
                PhoneEvent phoneEvent = (PhoneEvent) intent.getSerializableExtra("event");
                if (phoneEvent == null) {
                    return;
                }

                // Keeps the previous id when an event carries none, so a later event without a
                // callId does not erase the one needed for hanging up.
                if (!TextUtils.isEmpty(phoneEvent.callId)) {
                    mCurrentCallId = phoneEvent.callId;
                }

                // The event type becomes the message what, so mHandle's case labels 0, 2, 3 and 4
                // are PhoneEvent types, and the event itself rides in obj.
                Message message = mHandle.obtainMessage(phoneEvent.type);
                message.obj = phoneEvent;
                mHandle.sendMessage(message);
            }
        }
    };
    private Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Connection retry chain started by initEvent with arg1 = 500. Each pass while
                // disconnected calls connect again and, below 3000, reschedules itself a second
                // later with arg1 raised by 1000. Traced: passes at 500, 1500 and 2500 retry, and
                // at 3500 CoreService is started and no further message is queued; a pass that
                // finds the service connected dials instead.
                case HANDLE_RECONNECT_USC_STATE:
                    if (UCSService.isConnected()) {
                        //呼叫对方
                        dialPhone();
                    } else {
                        UCSService.connect(accountId, accountToken, clientId, clientPwd);
                        XYTLog.e(TAG, "--------->reconnect");
                        if (msg.arg1 < 3000) {
                            Message message = mHandle.obtainMessage(HANDLE_RECONNECT_USC_STATE);
                            message.arg1 = (msg.arg1 + 1000);
                            mHandle.sendMessageDelayed(message, 1000);
                        } else {
                            XYTLog.e(TAG, "--------->startservice");
                            Intent intent = new Intent(getApplication(), CoreService.class);
                            startService(intent);
                        }
                    }
                    break;
                // Delayed start of the waiting voice queued by initEvent; stopVoice removes this
                // message, so it plays only if alerting or call end has not come first.
                case HANLDE_PLAY_VOICE:
                    startVoice();
                    break;
                case 0: // 直拨失败
                    PhoneEvent phoneEvent = (PhoneEvent) msg.obj;
                    int reason = phoneEvent.reason;
                    XYTLog.i(TAG, "DIAL_FAILED errorCode = " + reason);
                    XYTLog.i(TAG, "DIAL_FAILED errorCode = " + phoneEvent.msg);
                    // Leaves the failure text visible for two seconds before the activity closes.
                    endCallAndFinish(reason, phoneEvent.msg, 2000);

                    break;
                case HANDLE_PLAY_VOICE_NO_BALANCE:
                    playVoiceNoBalance();
                    break;
                // Receives each formatted elapsed time from the Timer thread, so the TextView is
                // set on the handler's thread rather than the timer thread.
                case HANDLE_UPDAtE_TIMETEXT:
                    statusTV.setText(msg.obj.toString());
                    break;
                case 3: // 对方振铃
                    XYTLog.i(TAG, "ON_ALERTING");

                    statusTV.setText(getResources().getString(R.string.receiving));
                    stopVoice();
                    break;
                case 4: // 对方接听
                    XYTLog.i(TAG, "ON_ANSWER");
                    // Answer replaces the dialing animation with the elapsed-time display; the
                    // first timer tick also shows 00:00.
                    stopDialingAnim();
                    statusTV.setText("00:00");
                    startTime();
                    break;

                case 2: // 挂断
                    PhoneEvent pe = (PhoneEvent) msg.obj;
                    reason = pe.reason;
                    XYTLog.e(TAG, "hang up code:" + reason);
                    endCallAndFinish(reason, pe.msg, 2000);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.direct_call_layout);
    }

    @Override
    protected void initViews() {
        nameTV = (TextView) findViewById(R.id.direct_call_layout_name_tv);
        statusTV = (TextView) findViewById(R.id.direct_call_layout_dialing_tv);
        dialingIV = (ImageView) findViewById(R.id.direct_call_layout_dialing_iv);

        callHangUpBtn = (ImageButton) findViewById(R.id.call_hang_up_btn);
        callHangUpBtn.setOnClickListener(this);
        hideKeyBoardBtn = (TextView) findViewById(R.id.call_hide_keyboard_btn);
        hideKeyBoardBtn.setOnClickListener(this);
        hideKeyBoardBtnLeft = findViewById(R.id.call_hide_left);
        keyboard_layout = (LinearLayout) findViewById(R.id.callpad_layout_main_ll);
        control_layout = (LinearLayout) findViewById(R.id.calling_control_layout);

        speakCB = (CheckBox) this.findViewById(R.id.direct_call_layout_speak_cb);
        muteCB = (CheckBox) this.findViewById(R.id.direct_call_layout_mute_cb);
        keyboardCB = (ImageButton) this.findViewById(R.id.direct_call_layout_keyboard_close_iv);

        LinearLayout one_layout = (LinearLayout) findViewById(R.id.callpad_layout_one_parent_rl);
        one_layout.setOnClickListener(this);
        LinearLayout two_layout = (LinearLayout) findViewById(R.id.callpad_layout_two_parent_rl);
        two_layout.setOnClickListener(this);
        LinearLayout three_layout = (LinearLayout) findViewById(R.id.callpad_layout_three_parent_rl);
        three_layout.setOnClickListener(this);
        LinearLayout four_layout = (LinearLayout) findViewById(R.id.callpad_layout_four_parent_rl);
        four_layout.setOnClickListener(this);
        LinearLayout five_layout = (LinearLayout) findViewById(R.id.callpad_layout_five_parent_rl);
        five_layout.setOnClickListener(this);
        LinearLayout six_layout = (LinearLayout) findViewById(R.id.callpad_layout_six_parent_rl);
        six_layout.setOnClickListener(this);
        LinearLayout seven_layout = (LinearLayout) findViewById(R.id.callpad_layout_seven_parent_rl);
        seven_layout.setOnClickListener(this);
        LinearLayout eight_layout = (LinearLayout) findViewById(R.id.callpad_layout_eight_parent_rl);
        eight_layout.setOnClickListener(this);
        LinearLayout nine_layout = (LinearLayout) findViewById(R.id.callpad_layout_nine_parent_rl);
        nine_layout.setOnClickListener(this);
        LinearLayout zero_layout = (LinearLayout) findViewById(R.id.callpad_layout_zero_parent_rl);
        zero_layout.setOnClickListener(this);
        LinearLayout husa_layout = (LinearLayout) findViewById(R.id.callpad_layout_husa_parent_rl);
        husa_layout.setOnClickListener(this);
        LinearLayout star_layout = (LinearLayout) findViewById(R.id.callpad_layout_star_parent_rl);
        star_layout.setOnClickListener(this);

        speakCB.setOnCheckedChangeListener(this);
        muteCB.setOnCheckedChangeListener(this);
        keyboardCB.setOnClickListener(this);
        // The keypad is hidden until showKeyBoard(true) runs, which is also where key_str_builder
        // is created, so pad clicks cannot reach showKey before the builder exists.
        keyboard_layout.setVisibility(View.GONE);
        control_layout.setVisibility(View.GONE);
        hideKeyBoardBtnLeft.setVisibility(View.GONE);
        hideKeyBoardBtn.setVisibility(View.GONE);
        // The cast requires the layout to give this ImageView an AnimationDrawable;
        // startDialingAnim and stopDialingAnim drive it.
        mAnimationDrawable = (AnimationDrawable) dialingIV.getDrawable();
    }

    @Override
    protected void getIntentData() {
        // The intent must carry extras; the credentials read here are later passed to
        // UCSService.connect by the retry chain.
        Bundle bundle = getIntent().getExtras();
        accountId = bundle.getString("accountId");
        accountToken = bundle.getString("accountToken");
        clientId = bundle.getString("clientId");
        clientPwd = bundle.getString("clientPwd");
        phoneNumber = bundle.getString("phone");
        callTime = System.currentTimeMillis();

        //拨打电话前,存储数据
        UserData.saveAccountSid(accountId);
        UserData.saveAccountToken(accountToken);
        UserData.saveClientId(clientId);
        UserData.saveClientPwd(clientPwd);
        UserData.savePhoneNumber(phoneNumber);
    }

    @Override
    protected void initEvent() {
        // Pauses other music before any call audio starts. It then either dials now or, if the
        // service is disconnected, starts the retry chain half a second later.
        registerAllToListenReceiver();
        setMediaPlayerPauseBeginDial();
        startDialingAnim();
        nameTV.setText(phoneNumber);
        if (!UCSService.isConnected()) {
            Message message = mHandle.obtainMessage(HANDLE_RECONNECT_USC_STATE);
            message.arg1 = (500);
            mHandle.sendMessageDelayed(message, 500);
        } else {
            dialPhone();
        }

        // The waiting voice starts one second later whichever dial path was taken, unless
        // stopVoice cancels it first.
        mHandle.sendEmptyMessageDelayed(HANLDE_PLAY_VOICE, 1000);

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "--------------->onResume");
        // Proximity sensor handling is paired with onPause, so it is active only while the call
        // screen is in the foreground.
        LinphoneManager.getInstance()
                .startProximitySensorForActivity(PhoneOperateActivity.this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "--------------->onPause");
        LinphoneManager.getInstance()
                .stopProximitySensorForActivity(PhoneOperateActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "--------------->onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending retry, voice and time messages so none reach the handler after
        // destruction; the Timer itself is cancelled only through stopTime.
        mHandle.removeCallbacksAndMessages(null);
        unregisterAllToListenReceiver();
    }

    /**
     * Shared end-of-call path for dial failure, remote hangup and the hang-up button, with time as
     * the delay before finish. For a local hangup it first broadcasts hangup_phone with the
     * current callId. It then shows the reason text and stops sounds, and in one guarded block
     * stops the timer and animation and resumes paused music, so an exception there still lets the
     * activity close.
     */
    public void endCallAndFinish(int reason, String msg, long time) {


        if (reason == ACTIVE_HANGUP_EVENT) {
            Intent intent = new Intent("com.brasanix.wldh.hangup_phone");
            intent.setPackage(getPackageName());
            intent.putExtra("callId", mCurrentCallId);
            sendBroadcast(intent);
        }


        showHangupText(reason, msg);
        stopVoice();

        try {
            stopTime();
            stopDialingAnim();
            storeDatasAfterCalls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishAfterDelay(time);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.direct_call_layout_keyboard_close_iv:
                showKeyBoard(true);
                break;
            case R.id.call_hang_up_btn:
                // Closes after one second, shorter than the two seconds used for remote events.
                endCallAndFinish(ACTIVE_HANGUP_EVENT, "", 1000);
                break;
            case R.id.call_hide_keyboard_btn:
                showKeyBoard(false);
                break;
            // Each pad cell sends its own DTMF code to UCSCall and appends the matching character
            // to the typed-key display; code and character are paired per case and must be changed
            // together.
            case R.id.callpad_layout_one_parent_rl:
                UCSCall.sendDTMF(mContext, 8, null);
                showKey("1");
                break;
            case R.id.callpad_layout_two_parent_rl:
                UCSCall.sendDTMF(mContext, 9, null);
                showKey("2");
                break;
            case R.id.callpad_layout_three_parent_rl:
                UCSCall.sendDTMF(mContext, 10, null);
                showKey("3");
                break;
            case R.id.callpad_layout_four_parent_rl:
                UCSCall.sendDTMF(mContext, 11, null);
                showKey("4");
                break;
            case R.id.callpad_layout_five_parent_rl:
                UCSCall.sendDTMF(mContext, 12, null);
                showKey("5");
                break;
            case R.id.callpad_layout_six_parent_rl:
                UCSCall.sendDTMF(mContext, 13, null);
                showKey("6");
                break;
            case R.id.callpad_layout_seven_parent_rl:
                UCSCall.sendDTMF(mContext, 14, null);
                showKey("7");
                break;
            case R.id.callpad_layout_eight_parent_rl:
                UCSCall.sendDTMF(mContext, 15, null);
                showKey("8");
                break;
            case R.id.callpad_layout_nine_parent_rl:
                UCSCall.sendDTMF(mContext, 16, null);
                showKey("9");
                break;
            case R.id.callpad_layout_zero_parent_rl:
                UCSCall.sendDTMF(mContext, 7, null);
                showKey("0");
                break;
            case R.id.callpad_layout_husa_parent_rl:
                UCSCall.sendDTMF(mContext, 18, null);
                showKey("#");
                break;
            case R.id.callpad_layout_star_parent_rl:
                UCSCall.sendDTMF(mContext, 17, null);
                showKey("*");
                break;
        }

    }

    private void showKeyBoard(boolean show) {
        // Hiding sets the keypad GONE right after the shrink animation starts. The control row and
        // hide buttons are restored in onAnimationEnd, after the 300 ms shrink.
        if (!show) {
            // While the keypad is hidden the name field shows the number; while it is shown the
            // field shows the keys typed so far.
            nameTV.setText(phoneNumber);
            ScaleAnimation sa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    control_layout.setVisibility(View.VISIBLE);
                    hideKeyBoardBtnLeft.setVisibility(View.GONE);
                    hideKeyBoardBtn.setVisibility(View.GONE);
                }
            });

            sa.setInterpolator(new LinearInterpolator());
            sa.setDuration(300);
            keyboard_layout.startAnimation(sa);
            keyboard_layout.setVisibility(View.GONE);

        } else {
            // Created lazily on the first show and kept afterwards, so digits typed earlier in the
            // call reappear when the keypad is opened again.
            if (key_str_builder == null) {
                key_str_builder = new StringBuilder();
            }
            if (key_str_builder.length() > 0) {
                nameTV.setText(key_str_builder.toString());
            }
            control_layout.setVisibility(View.GONE);
            // INVISIBLE keeps the left spacer's room in the layout, unlike the hide path, which
            // uses GONE.
            hideKeyBoardBtnLeft.setVisibility(View.INVISIBLE);
            hideKeyBoardBtn.setVisibility(View.VISIBLE);
            ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setInterpolator(new LinearInterpolator());
            sa.setDuration(500);
            keyboard_layout.startAnimation(sa);
            keyboard_layout.setVisibility(View.VISIBLE);

        }
    }

    private void showKey(String key) {
        // Relies on key_str_builder created by showKeyBoard(true); for example, pressing 1 then #
        // shows 1#.
        key_str_builder.append(key);
        nameTV.setText(key_str_builder.toString());
    }

    private StringBuilder key_str_builder;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checkbox state maps directly: checked mutes the microphone or routes audio to the
        // speaker, and unchecked reverses it.
        switch (buttonView.getId()) {
            case R.id.direct_call_layout_mute_cb:
                UCSCall.setMicMute(isChecked);
                break;
            case R.id.direct_call_layout_speak_cb:
                UCSCall.setSpeakerphone(isChecked);
                break;
        }


    }

    /**
     * An explicit msg always wins; only an empty msg falls back to the reason table. For example,
     * reason 6 with an empty msg shows the busy text, while -1, 12, 30 and 31 all show the hung-up
     * text.
     */
    private void showHangupText(int reason, String msg) {
        String str = msg;
        if (TextUtils.isEmpty(str)) {
            switch (reason) {
                case ACTIVE_HANGUP_EVENT:
                    str = "已挂机";
                    break;
                case 3:
                    str = "余额不足";
                    break;
                case 6:
                    str = "对方正忙";
                    break;
                case 12:
                    str = "已挂机";
                    break;
                case 20:
                    str = "连接失败";
                    break;
                case 19:
                    str = "对方未应答";
                    break;
                case 31:
                case 30:
                    str = "已挂机";
                    break;
            }
        }


        // Reasons outside the table still get text: the parity of the current millisecond picks
        // the network-slow or system-busy string, with the reason appended. For example, reason 25
        // could show the busy string followed by (25).
        if (TextUtils.isEmpty(str)) {
            long cu = System.currentTimeMillis();
            if (cu % 2 == 0) {
                str = getResources().getString(R.string.network_slow) + "(" + reason + ")";
            } else {
                str = getResources().getString(R.string.system_busy) + "(" + reason + ")";
            }

        }
        statusTV.setText(str);
    }

    private void finishAfterDelay(long time) {
        // A fresh Handler runs finish after the delay; because it is not mHandle, onDestroy's
        // removeCallbacksAndMessages does not touch it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 关闭界面
                finish();
            }
        }, time);
    }

    private void dialPhone() {
        // Dialing is delegated by an app-local broadcast carrying the number; this screen learns
        // the outcome through the phone.callback events.
        Intent intent = new Intent("com.brasanix.wldh.dial_phone");
        intent.setPackage(getPackageName());
        intent.putExtra("phoneNum", phoneNumber);
        sendBroadcast(intent);
    }

    private void startVoice() {
        VoiceManager.getInstance().startDirectVoice(mContext);
    }

    private void playSystemMusic() {
        try {
            Uri systemDefultRingtoneUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mContext, systemDefultRingtoneUri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // start vibrator
        try {
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{800, 150, 400, 130}, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the looping player if it is playing and cancels any vibration; each step is guarded
     * separately, so a failure in one does not skip the other.
     */
    private void stopSystemMusic() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void playVoiceNoBalance() {
        VoiceManager.getInstance().startVoiceNoBalance(mContext);
    }

    /**
     * Also removes the pending delayed voice start, so a start queued by initEvent cannot begin
     * after the call has alerted or ended.
     */
    private void stopVoice() {
        mHandle.removeMessages(HANLDE_PLAY_VOICE);
        VoiceManager.getInstance().stopVoice();
        stopSystemMusic();
    }

    /**
     * Cancels any earlier timer, so repeated answer events do not run two counters; ticks start
     * immediately and repeat every second.
     */
    private void startTime() {
        stopTime();
        times = 0;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String timeTxt = "";
                // Formats elapsed seconds as mm:ss, padding minutes below ten. For example, 5
                // gives 00:05, 45 gives 00:45, 125 gives 02:05 and 725 gives 12:05; minutes are
                // not wrapped into hours, so 3600 gives 60:00.
                if (times < 10) {// 0-9
                    timeTxt = "00:0" + times;
                } else {
                    long min = times / 60;
                    if (min == 0) {
                        timeTxt = "00:" + times;
                    } else {// 分
                        long sec = (times - min * 60);
                        String secs = "" + sec;
                        if (sec > 9) {
                            secs = "" + sec;
                        } else {
                            secs = "0" + sec;
                        }
                        if (min < 10) {
                            timeTxt = "0" + min + ":" + secs;
                        } else {
                            timeTxt = "" + min + ":" + secs;

                        }

                    }
                }
                Message msg = mHandle.obtainMessage(HANDLE_UPDAtE_TIMETEXT);
                msg.obj = timeTxt;
                mHandle.sendMessage(msg);
                // Incremented after posting, so the first tick shows 00:00 and the shown value
                // trails the counter by one.
                times++;
            }
        }, 0, 1000);
    }

    /**
     * Nulls the field, so repeated calls from startTime and endCallAndFinish are harmless.
     */
    private void stopTime() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

    /**
     * Music is paused only when the ring stream is audible and music is active. A muted ring
     * stream leaves playback untouched and the flag false.
     */
    private void setMediaPlayerPauseBeginDial() {

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        if (streamVolume > 0 && audioManager.isMusicActive()) {
            isMediaPlaying = true;
            Log.e(TAG, "isMediaPlaying:" + isMediaPlaying);
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            sendBroadcast(intent);
        }
        Log.e(TAG, "isMediaPlaying:" + isMediaPlaying);
    }

    /**
     * Sends play only if this screen sent the pause, so music the user had already stopped is not
     * started.
     */
    private void setMediaPlayerStartEndDial() {

        if (isMediaPlaying) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "play");
            sendBroadcast(intent);
        }

    }

    private AnimationDrawable mAnimationDrawable;
    private ImageView dialingIV;


    /**
     * Listens for phone-state broadcasts at the highest priority from initEvent until onDestroy
     * unregisters it.
     */
    private void registerAllToListenReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mAllToListenReceiver, intentFilter);
    }

    private BroadcastReceiver mAllToListenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }

        public void doReceivePhone(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            int state = telephony.getCallState();

            String modelName = Build.MODEL;

            if (modelName != null) {
                modelName = modelName.replaceAll(" ", "");
            } else {
                modelName = "";
            }

            // this model reports IDLE while ringing
            boolean isHuawei = "HUAWEIMT7-CL00".equals(modelName);
            if (isHuawei && state == TelephonyManager.CALL_STATE_IDLE) {

                state = TelephonyManager.CALL_STATE_RINGING;
            }


            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    endCallAndFinish(ACTIVE_HANGUP_EVENT, "", 0);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    endCallAndFinish(ACTIVE_HANGUP_EVENT, "", 0);
                    break;
            }
        }
    };

    private void unregisterAllToListenReceiver() {
        if (mAllToListenReceiver != null) {
            unregisterReceiver(mAllToListenReceiver);
        }

    }

    /**
     * The only end-of-call step here is resuming music paused at dial time.
     */
    private void storeDatasAfterCalls() {

        setMediaPlayerStartEndDial();

    }

    /**
     * Start and stop both do nothing when the image had no drawable; otherwise they toggle the
     * animation together with the image's visibility.
     */
    private void startDialingAnim() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
            dialingIV.setVisibility(View.VISIBLE);
        }
    }

    private void stopDialingAnim() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            dialingIV.setVisibility(View.GONE);
        }
    }
}
