/*
 * Runs one outgoing call screen on top of the SoftManager call engine, from engine start-up and
 * dialling to hang-up and closing the activity. onCreate starts and registers the engine, binds
 * the views, reads the number and name from the intent, starts a looping dial tone and places the
 * call one second later through message 51 on mBaseHandler. Engine callbacks reach callState,
 * which posts them to handler so that progress codes (event 3) and hang-up reasons (event 5)
 * change the UI on the main thread. A 200 code starts a one-second Timer that counts callduration
 * for the on-screen clock. Every ending path goes through endCallAndExit, which stops audio and
 * timing, hangs up and finishes two seconds later.
 */
package com.gl.softphone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.KcBaseActivity;
import com.brasanix.ui.KcDialogActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcLocalNameFinder;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import com.brasanix.wldh.util.LinphoneManager;

/**
 * Registers itself with SoftManager as the CallStateListener, so engine events arrive through
 * callState until onDestroy removes it; the sensor callbacks are empty because LinphoneManager
 * handles the proximity sensor.
 */
public class IncallActivity extends KcBaseActivity implements View.OnClickListener,
        CallStateListener, SensorEventListener {
    /**
     * Static, so it is shared by every instance of this activity, not owned by one screen.
     */
    public static Timer callStateTimer = null;

    private final String TAG = "CallScreenActivity";

    /**
     * Bundle keys that callState writes and handler.handleMessage reads; the two must use the same
     * three keys.
     */
    private static String KEY_TYPE = "sp_type";
    private static String KEY_MESSAGE = "sp_message";
    private static String KEY_CODE = "sp_code";

    /**
     * Static and shared: startCallTime and showNotification both schedule on it, and onDestroy and
     * endCallAndExit cancel it and set it to null, so the next start has to build a new Timer.
     */
    public static Timer timer = null;// 定义一个定时器，计时通话时间
    public static int direction = 1; // 1 主叫, 2被叫

    private String msgString = null;

    // 当前android 版本号
    public int nSdkVersion = Integer.parseInt(Build.VERSION.SDK);
    private TextView callNameTextView = null; // 显示通话中的名称
    private TextView callStatTextView = null; // 显示通话中的状态，例如：通话中，直拨拨打中
    private TextView locationInfoTextView = null; // 显示通话中的归属地信息

    private LinearLayout muteLayout = null; // 显示静音控制开关
    private LinearLayout keypadLayout = null; // 显示键盘
    private LinearLayout speakerLayout = null; // 显示扬声器控制开关
    private LinearLayout endCallLayout = null; // 显示挂断操作
    private LinearLayout contactsLayout = null; // 显示通讯录
    private LinearLayout hide_diaLayout = null;
    private LinearLayout dialCoverLayout = null;
    private LinearLayout dialLayout = null;
    private EditText dtmfEdt = null;

    private boolean muteOpen = false; // 静音
    private boolean keypadOpen = false; // 键盘
    private boolean speakerOpen = false; // 喇叭

    private AudioManager mAudioManager = null;

    private Context context = this;

    // ----------------------------文字提示语及退出 start----------------------------//
    private final char eSP_CALL_CONTECTING_183 = 183; //被叫振铃前电话
    private final char eSP_CALL_RINGING_180 = 180; //被叫收到电话
    private final char MSG_UPDATE_LOCALNUME = 'd';// 归属地
    private final char MSG_CloseActivity = 'e';// 退出当前界面

    // 呼叫后产生的各种结果
    private final char eSP_CALL_CONNECTED_200 = 200; // 连接成功
    private final char eSP_CALLER_NOBALANCE_402 = 402; // 余额不足
    private final char eSP_CALLER_PROXYAUTH_403 = 403; // 主叫账号不对
    private final char eSP_CALLER_PROXYAUTH_407 = 407; // 认证问题
    private final char eSP_CALLEE_NORESPONSE_408 = 408; // 被叫不响应
    private final char eSP_CALLEE_REJECT_480 = 480; // 被叫拒绝接听(businesscard 包括号码非用户，用户屏蔽主叫号码）
    private final char eSP_CALLEE_ISBUSY_486 = 486; // 被叫占线
    private final char eSP_CALLER_FREEZE_502 = 502; // 主叫用户被冻结
    private final char eSP_CALLER_EXPIRED_503 = 503; // 当前时段无权利直拨
    private final char eSP_CALLEE_DISABLED_530 = 530; // 被叫属于停机用户
    private final char eSP_CALLEE_REJECT_603 = 603; // 被叫拒绝

    private final char eSP_CALLER_PROXYAUTH_3 = 3; //md5验证失败

    private MediaPlayer player = null;

    private final char CALL_TEMI = '2'; // 呼叫提醒
    private final char CALL_PHONE = '3'; // 直拨拨打

    /*****************************************************/
    private int callModeUsrWill = 2;
    //---------主叫挂断--------
    private final char eSP_CALL_HANDUP_BY_CALLER = 0;
    //---------被叫挂断--------
    private final char eSP_CALL_HANDUP_BY_CALLEE = 1;
    //---------通话时间到期或电话状态为结束--------
    private final char eSP_CALL_HANDUP_BY_RTPTIMEOUT = 2;
    //---------通话到达阀值时，余额不足--------
    private final char eSP_CALL_HANDUP_BY_NOBALANCE = 3;

    // 处理通话状态回调
    Handler handler = new Handler() {
        // Runs on the thread that built this Handler (the activity's main thread), which is why
        // callState posts here instead of touching views from the engine thread.
        public void handleMessage(Message msg) {
            Bundle dataBundle = msg.getData();
            String messageString = dataBundle.getString(KEY_MESSAGE);
            int event = dataBundle.getInt(KEY_TYPE);
            int code = dataBundle.getInt(KEY_CODE);
            CustomLog.i(TAG, "状态:" + messageString + "(" + code + ")");
            switch (event) {
                // Event type 3 carries call progress codes: 180 and 200 stop the dial tone, most
                // failure codes show a message and end the call, and codes not listed are ignored.
                case 3:
                    switch (code) {
                        case 180:
                            stopRingBefore180Player();
                            break;
                        // The call connected, so the clock starts here; callduration only grows
                        // after this point, so a call that never connects is logged with 0
                        // seconds.
                        case 200:
                            stopRingBefore180Player();
                            //通话连接成功
                            startCallTime();
                            break;
                        case 402:
                            callStatTextView.setText(getResources().getString(R.string.incall_402));
                            endCallAndExit();
                            break;
                        case 403:
                            callStatTextView.setText(getResources().getString(R.string.incall_403));
                            endCallAndExit();
                            break;
                        // 407 does not end the screen: it asks for the call to be placed again
                        // after 2 s through message 51, the same message onCreate uses for the
                        // first attempt.
                        case 407:
                            mBaseHandler.sendEmptyMessageDelayed(51, 2000);
                            break;
                        case 408:
                            callStatTextView.setText(getResources().getString(R.string.incall_408));
                            endCallAndExit();
                            break;
                        case 480:
                            callStatTextView.setText(getResources().getString(R.string.incall_480));
                            endCallAndExit();
                            break;
                        case 486:
                            callStatTextView.setText(getResources().getString(R.string.incall_486));
                            endCallAndExit();
                            break;
                        case 502:
                            callStatTextView.setText(getResources().getString(R.string.incall_502));
                            endCallAndExit();
                            break;
                        case 503:
                            callStatTextView.setText(getResources().getString(R.string.incall_503));
                            endCallAndExit();
                            break;
                        case 530:
                            callStatTextView.setText(getResources().getString(R.string.incall_530));
                            endCallAndExit();
                            break;
                        case 603:
                            callStatTextView.setText(getResources().getString(R.string.incall_603));
                            endCallAndExit();
                            break;
                        default:
                            break;
                    }
                    break;
                // Event type 5 carries the hang-up reason codes 0 to 3. Each one calls
                // endCallAndExit before addOneCallLog, so the timer has already stopped and
                // callduration is final when it is saved.
                case 5:
                    switch (code) {
                        case eSP_CALL_HANDUP_BY_CALLEE:
                            callStatTextView.setText(getResources().getString(R.string.incall_1));
                            endCallAndExit();
                            addOneCallLog(callduration);
                            break;
                        case eSP_CALL_HANDUP_BY_CALLER:
                            callStatTextView.setText(getResources().getString(R.string.incall_0));
                            endCallAndExit();
                            addOneCallLog(callduration);
                            break;
                        case eSP_CALL_HANDUP_BY_RTPTIMEOUT:
                            callStatTextView.setText(getResources().getString(R.string.incall_2));
                            endCallAndExit();
                            addOneCallLog(callduration);
                            break;
                        case eSP_CALL_HANDUP_BY_NOBALANCE:
                            callStatTextView.setText(getResources().getString(R.string.incall_402));
                            endCallAndExit();
                            addOneCallLog(callduration);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // ----------------------------文字提示语及退出 end----------------------------//

    // 数字号码
    private String mCalledNumber;
    // 通话对象名称
    private String mCalledName;
    // 归属地
    private String mlocalname;

    private TextView callNameText;
    private TextView locationInfoText;

    /**
     * Reads the call details from the intent extras and fills the name and location views.
     * callNameText and locationInfoText must already be bound, so onCreate runs this only after
     * the findViewById calls.
     */
    private void initNumbers() {
        // / 获取intent中所有的数据并加以提取
        Bundle b = getIntent().getExtras();
        // With no extras, mCalledNumber stays null; message 51 later reads it to place the call.
        if (null != b) {
            // 号码
            mCalledNumber = b.getString("called_num");
            // 去除
            mCalledNumber = mCalledNumber.replaceAll("-", "");
            // 对方名字
            mCalledName = b.getString("called_name");
            // 归属地
            mlocalname = b.getString("local_name");

            // 如果对方是陌生人
            if (mCalledName == null || mCalledName.length() < 1) {
                // A caller with no name shows the number instead, for example "13800138000" once
                // the dashes are stripped ("138-0013-8000" becomes "13800138000").
                mCalledName = mCalledNumber;
            }
            // 更改界面名称
            callNameText.setText(mCalledName);
        }

        // A location passed in the intent is shown at once; if it is missing or empty, it is
        // looked up off the main thread.
        if (mlocalname != null && !"".equals(mlocalname)) {
            locationInfoText.setText(mlocalname);
        } else {
            // The lookup runs on a worker thread and sends the result as message 100 with key
            // "local"; handleBaseMessage sets the text on the main thread, since views must not
            // change from this thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String local = KcLocalNameFinder.findLocalName(mCalledNumber, false, mContext);
                    Message msg = mBaseHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString("local", local);
                    msg.setData(data);
                    msg.what = 100;
                    mBaseHandler.sendMessage(msg);
                }
            }).start();
        }

        // Each of the twelve keypad buttons is routed to onClick, which maps the button to its key
        // code, tone number and DTMF character.
        findViewById(R.id.DTMF_DigitOneButton).setOnClickListener(this);
        findViewById(R.id.DTMF_DigitTwoButton).setOnClickListener(this);
        findViewById(R.id.DTMF_DigitThreeButton).setOnClickListener(this);
        findViewById(R.id.DTMF_DigitFourButton).setOnClickListener(this);
        findViewById(R.id.DTMF_DigitFiveButton).setOnClickListener(this);
        findViewById(R.id.DTMF_DigitSixButton).setOnClickListener(this);
        findViewById(R.id.DTMF_DigitSevenButton).setOnClickListener(this);
        findViewById(R.id.DTMF_DigitEightButton).setOnClickListener(this);
        findViewById(R.id.DTMF_DigitNineButton).setOnClickListener(this);
        findViewById(R.id.DTMF_DigitJingButton).setOnClickListener(this);
        findViewById(R.id.DTMF_DigitFlagButton).setOnClickListener(this);
        findViewById(R.id.DTMF_DigitZeroButton).setOnClickListener(this);
    }

    /**
     * Keypad digits take three steps: echo the key into dtmfEdt, play a local tone and send the
     * DTMF character to the engine. The layout buttons toggle mute, speaker and keypad, or end the
     * call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.DTMF_DigitOneButton: {
                keyPressed(KeyEvent.KEYCODE_1);
                playTone(1);
                sendDTMF("1");
            }
            break;
            case R.id.DTMF_DigitTwoButton: {
                keyPressed(KeyEvent.KEYCODE_2);
                playTone(2);
                sendDTMF("2");
            }
            break;
            case R.id.DTMF_DigitThreeButton: {
                keyPressed(KeyEvent.KEYCODE_3);
                playTone(3);
                sendDTMF("3");
            }
            break;
            case R.id.DTMF_DigitFourButton: {
                playTone(4);
                keyPressed(KeyEvent.KEYCODE_4);
                sendDTMF("4");
            }
            break;
            case R.id.DTMF_DigitFiveButton: {
                keyPressed(KeyEvent.KEYCODE_5);
                playTone(5);
                sendDTMF("5");
            }
            break;
            case R.id.DTMF_DigitSixButton: {
                keyPressed(KeyEvent.KEYCODE_6);
                playTone(6);
                sendDTMF("6");
            }
            break;
            case R.id.DTMF_DigitSevenButton: {
                keyPressed(KeyEvent.KEYCODE_7);
                playTone(7);
                sendDTMF("7");
            }
            break;
            case R.id.DTMF_DigitEightButton: {
                keyPressed(KeyEvent.KEYCODE_8);
                playTone(8);
                sendDTMF("8");
            }
            break;
            case R.id.DTMF_DigitNineButton: {
                keyPressed(KeyEvent.KEYCODE_9);
                playTone(9);
                sendDTMF("9");
            }
            break;
            // The star key sends "*" but reuses tone number 7, and the pound key below reuses 9.
            case R.id.DTMF_DigitFlagButton: {
                keyPressed(KeyEvent.KEYCODE_STAR);
                playTone(7);
                sendDTMF("*");
            }
            break;
            // playTone(0) plays nothing, because ThreadPlayTone skips tones that are not greater
            // than zero; the DTMF "0" is still sent.
            case R.id.DTMF_DigitZeroButton: {
                keyPressed(KeyEvent.KEYCODE_0);
                playTone(0);
                sendDTMF("0");
            }
            break;
            case R.id.DTMF_DigitJingButton: {
                keyPressed(KeyEvent.KEYCODE_POUND);
                playTone(9);
                sendDTMF("#");
            }
            break;
            // Each press flips muteOpen, and the background and engine mute state follow the new
            // value; endCallAndExit later unmutes the engine without resetting this flag.
            case R.id.layout_mute:
                muteOpen = !muteOpen;
                if (muteOpen) {
                    muteLayout.setBackgroundResource(R.drawable.call_up_left_force);
                } else {
                    muteLayout.setBackgroundResource(R.drawable.call_up_left);
                }
                SoftManager.getInstance().sm_muteMic(muteOpen);
                break;
            case R.id.layout_speaker:
                speakerOpen = !speakerOpen;
                if (speakerOpen) {
                    speakerLayout.setBackgroundResource(R.drawable.call_up_right_force);
                } else {
                    speakerLayout.setBackgroundResource(R.drawable.call_up_right);
                }
                SoftManager.getInstance().sm_enableSpeaker(speakerOpen);
                break;
            // Opening the keypad hides the four control buttons and shows hide_diaLayout; closing
            // it by pressing this button again only hides the keypad, and the controls come back
            // through hide_dia_layout.
            case R.id.layout_keypad:
                keypadOpen = !keypadOpen;
                if (keypadOpen) {
                    dialCoverLayout.setVisibility(View.GONE);
                    dialLayout.setVisibility(View.VISIBLE);
                    dtmfEdt.setVisibility(View.VISIBLE);
                    muteLayout.setVisibility(View.GONE);
                    keypadLayout.setVisibility(View.GONE);
                    speakerLayout.setVisibility(View.GONE);
                    contactsLayout.setVisibility(View.GONE);
                    hide_diaLayout.setVisibility(View.VISIBLE);
                    keypadLayout.setBackgroundResource(R.drawable.call_down_left_force);
                } else {
                    dialCoverLayout.setVisibility(View.VISIBLE);
                    dialLayout.setVisibility(View.GONE);
                    dtmfEdt.setVisibility(View.GONE);
                    keypadLayout.setBackgroundResource(R.drawable.call_down_left);
                }

                break;
            // The user hang-up shares endCallAndExit with the engine-driven endings; it does not
            // call addOneCallLog itself.
            case R.id.layout_endcall:
                callStatTextView.setText(getResources().getString(R.string.incall_0));
                endCallAndExit();
                break;
            // Restores the control layout exactly as before the keypad opened, but keypadOpen is
            // not reset, so the next keypad press flips it from true to false.
            case R.id.hide_dia_layout:
                dialCoverLayout.setVisibility(View.VISIBLE);
                dialLayout.setVisibility(View.GONE);
                dtmfEdt.setVisibility(View.GONE);
                muteLayout.setVisibility(View.VISIBLE);
                keypadLayout.setVisibility(View.VISIBLE);
                speakerLayout.setVisibility(View.VISIBLE);
                contactsLayout.setVisibility(View.VISIBLE);
                hide_diaLayout.setVisibility(View.GONE);
                keypadLayout.setBackgroundResource(R.drawable.call_down_left);
                break;
        }
    }

    /**
     * 发送DTMF信号
     *
     * @param digit  要发送的按键字符，只取第一个字符
     */
    public void sendDTMF(String digit) {

        // Only the first character goes to the engine, so the string must not be empty; every
        // caller in this class passes a single character.
        SoftManager.getInstance().sm_sendDTMF(digit.charAt(0));

    }


    // 播放 “双”键音
    private void playTone(int tone) {
        // Each key press starts its own short-lived thread to play the tone.
        new ThreadPlayTone(tone).start();
    }
    /**
     * Plays one local key tone of 100 ms for the tone number it was given. mToneGenerator is
     * checked for null before use.
     */
    class ThreadPlayTone extends Thread {
        int tone = -1;

        public ThreadPlayTone(int toneType) {
            tone = toneType;
        }

        /**
         * Nothing plays for tone numbers of zero or less, or when the phone ringer is set to
         * silent or vibrate.
         */
        public void run() {
            // 如果小于等于零则不播放
            if (this.tone > 0) {
                // 如果音频管理器为空则新建一个
                if (audioManager == null) {
                    // Built on first use from a tone thread and then kept in the audioManager
                    // field; it is a separate field from mAudioManager.
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                }
                // 如果当前是静音状态则不播放
                if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                        && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                    if (mToneGenerator != null) {
                        mToneGenerator.startTone(tone, 100);
                    }
                }
            }
        }
    }

    /**
     * Feeds a synthetic key-down into the DTMF text field, so the pressed digit appears there just
     * as if it had been typed.
     */
    private void keyPressed(int keyCode) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        dtmfEdt.onKeyDown(keyCode, event);
    }

    /**
     * Counts seconds since the call connected; the startCallTime task adds 1 each tick, and the
     * event-5 handlers and showNotification read it.
     */
    private int callduration;

    // 保存通话记录
    public void addOneCallLog(long duration) {

        // Saves one call record with the current time as its timestamp. It also shows a single
        // summary dialog with cost figures, after which the CallEndShowTishi flag is cleared so
        // the dialog never shows again.
        CustomLog.i(TAG, "duration=" + duration);
        KcCallLogItem item = new KcCallLogItem();
        item.callName = this.mCalledName;
        item.callNumber = this.mCalledNumber;
        item.calltimestamp = System.currentTimeMillis();
        // The length is stored as a string of seconds; ctype "2" and directCall 0 are fixed for
        // every record written here.
        item.calltimelength = String.valueOf(duration);
        item.ctype = "2";
        item.directCall = 0;

        // 保存到数据库
        KcCoreService.addCallLog(mContext, item);

        //通话结束提示
        if (KcUserConfig.getDataBoolean(mContext, "CallEndShowTishi", true)) {
            // Calls of zero length save a log entry but never show the dialog or clear the flag.
            if (duration > 0) {
                // Any started minute counts as a whole minute, plus one: 90 s gives 90/60+1 = 2,
                // so the dialog shows 2 minutes, a cost of 0.30 and a saving of 0.48. Exactly 60 s
                // gives 2 minutes too.
                int calltime = (int) (duration / 60 + 1);
                DecimalFormat fnum = new DecimalFormat("##0.00");
                Intent it = new Intent(mContext, KcDialogActivity.class);
                it.putExtra("mShowTishi", true);
                it.putExtra("mShowTishiMsg", "您共通话约" + (calltime) + "分钟，消耗话费约" + fnum.format(calltime * 0.15d) + "元，节省话费约" + fnum.format(calltime * 0.24d) + "元；参与最新优惠话费还可低至0.075元/分钟！");
                startActivity(it);
                KcUserConfig.setData(mContext, "CallEndShowTishi", false);
            }
        }
    }


    /**
     * Back is swallowed so the call screen cannot be left with it, and the volume keys change the
     * voice-call stream instead of the ringer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isConsumed = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isConsumed = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            adjustSoftwareVolume(-1);
            isConsumed = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            adjustSoftwareVolume(1);
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    /**
     * The order matters. The engine is set up and registered first, then the listener, the views,
     * the numbers and the dial tone, and the call itself is placed last through a message delayed
     * by 1 s.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 初始化并设置渲染视图的布局
        setContentView(R.layout.kc_layout_incall_view); // 重新设置视图，并设置新视图的组件

        CustomLog.i(TAG, "----------------加载直拨组件----------------");
        // The application context is given to the engine rather than the activity, so the engine
        // does not hold on to this screen.
        SoftManager.getInstance().sm_setAndroidContext(
                context.getApplicationContext());
        SoftManager.getInstance().sm_setDebugMode(false);
        // 初始化,OsBrand: 手机操作系统，例如：“android”
        SoftManager.getInstance().sm_spInit("android",
                KcUserConfig.getDataString(context, "DfineBrandid"),
                KcUserConfig.getDataString(context, "DfineV"));

        // The password is sent as its MD5 hash, and the display name is the stored phone number.
        String ip = KcUserConfig.getDataString(mContext, "sipAddr");
        String id = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
        String passwd = KcMd5.md5(KcUserConfig.getDataString(mContext,
                "PREFS_PASSWORD_OF_KC"));
        String display = KcUserConfig.getDataString(mContext,
                "PREFS_PHONE_NUMBER");
        // An address shorter than five characters is taken as unset and replaced by the fixed
        // fallback address.
        if (ip.length() < 5) {
            ip = "203.0.113.10:113";
        }

        SoftManager.getInstance().sm_register(ip, id, passwd, display, true);
        CustomLog.i(TAG, "----------------加载直拨组件结束----------------");

        Long time = System.currentTimeMillis();
        mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        // 添加状态监听器
        SoftManager.getInstance().addListener(this);

        // These views must be bound before initNumbers runs, and callStatTextView before any
        // engine callback arrives, since handler writes to it.
        callNameTextView = (TextView) this.findViewById(R.id.txt_call_name);
        callStatTextView = (TextView) this.findViewById(R.id.txt_call_state);
        locationInfoTextView = (TextView) this
                .findViewById(R.id.txt_Location_Info);

        muteLayout = (LinearLayout) this.findViewById(R.id.layout_mute);
        keypadLayout = (LinearLayout) this.findViewById(R.id.layout_keypad);
        speakerLayout = (LinearLayout) this.findViewById(R.id.layout_speaker);
        contactsLayout = (LinearLayout) this.findViewById(R.id.layout_contacts);
        endCallLayout = (LinearLayout) this.findViewById(R.id.layout_endcall);
        hide_diaLayout = (LinearLayout) this.findViewById(R.id.hide_dia_layout);
        dialCoverLayout = (LinearLayout) this.findViewById(R.id.dial_cover_layout);
        dtmfEdt = (EditText) this.findViewById(R.id.dtmf_content);
        dialLayout = (LinearLayout) this.findViewById(R.id.dial_layout);

        muteLayout.setOnClickListener(this);
        keypadLayout.setOnClickListener(this);
        speakerLayout.setOnClickListener(this);
        endCallLayout.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        hide_diaLayout.setOnClickListener(this);

        // These look up the same view ids as callNameTextView and locationInfoTextView;
        // initNumbers and message 100 use these copies.
        callNameText = (TextView) findViewById(R.id.txt_call_name);
        locationInfoText = (TextView) findViewById(R.id.txt_Location_Info);

        CustomLog.i(TAG, "初始化之前用时:" + (System.currentTimeMillis() - time));
        // Each log line measures the time elapsed since the time taken before the setup steps, to
        // show how long each step took.
        initNumbers();
        CustomLog.i(TAG, "初始化用时间:" + (System.currentTimeMillis() - time));

        // The dial tone starts before the call is placed and runs until a 180, a 200 or the end of
        // the call stops it.
        startRingBefore180Player();
        CustomLog.i(TAG, "调用拨打用时" + (System.currentTimeMillis() - time));

        // ** This because we then want the screen to turn black during the
        // call.
        LinphoneManager.getInstance().startProximitySensorForActivity(this);
        CustomLog.i(TAG, "启动sensor用时：" + (System.currentTimeMillis() - time));
        // Message 51 after 1 s is what actually dials; endCallAndExit removes any 51 still waiting
        // in the queue.
        KcApplication.getInstance().addActivity(this);

        mBaseHandler.sendEmptyMessageDelayed(51, 1000);
    }

    /**
     * The proximity sensor is stopped here, but onResume does not start it again.
     */
    @Override
    protected void onPause() {
        LinphoneManager.getInstance().stopProximitySensorForActivity(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Moves the voice-call volume by one step in the given direction and clamps it to 0..max. For
     * example, old 5, max 5 and direction +1 gives 6, clamped to 5; old 0 and -1 gives 0.
     */
    public void adjustSoftwareVolume(int direction) {

        if (mAudioManager != null) {
            int oldvol = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            int volume_step = 1;
            int maxvol = mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

            int vol = oldvol + direction * volume_step;
            if (vol > maxvol)
                vol = maxvol;
            if (vol < 0)
                vol = 0;
            CustomLog.i(TAG, "old vol =" + oldvol + "set to vol = " + vol + "max vol = " + maxvol);

            // The flag 0 sets the volume without showing the system volume UI.
            if (mAudioManager != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, vol, 0);
            }
        }

    }

    /**
     * 接收直拨相关状态结果并进行显示 方法体为状态的代码结果，state为状态码，someThing为描述字符串，code为
     * CALL_TEMT为直拨提醒，CALL_PHONE为直拨拨打
     */
    @Override
    public void callState(int type, int state, String someThing, int code,
                          String tip) {

        // May be called on the engine's thread, so the values are copied into a Bundle and handled
        // on the main thread by handler. The state and tip arguments are not passed on.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt(KEY_TYPE, type);
        b.putString(KEY_MESSAGE, someThing);
        b.putInt(KEY_CODE, code);
        msg.setData(b);
        handler.sendMessage(msg);

    }


    /**
     * Handles the messages sent to mBaseHandler: 50 for the clock tick, 51 to dial, 100 for the
     * location result and MSG_CloseActivity to finish.
     */
    @Override
    /**
     * 界面通知
     */
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        switch (msg.what) {
            // The text is rebuilt from callduration through secondsToTime; the string the timer
            // task puts in msg.obj is not read here.
            case 50:
                callStatTextView.setText(secondsToTime(callduration));
                break;
            case 51:// 拨打被叫号码，不以0开头时前面加0
                // A number not starting with "0" is dialled with a leading 0 added, so
                // "13800138000" becomes "013800138000", while "0755..." is dialled unchanged; an
                // empty number dials just "0".
                if (mCalledNumber.indexOf("0") != 0) {
                    SoftManager.getInstance().sm_call("0" + mCalledNumber);
                } else {
                    SoftManager.getInstance().sm_call(mCalledNumber);
                }
                break;
            case 100:
                locationInfoText.setText(msg.getData().getString("local"));
                break;
            // MSG_CloseActivity is the char 'e' (101), so it does not clash with 50, 51 or 100.
            case MSG_CloseActivity:// 结束
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 回收资源
     */
    @Override
    protected void onDestroy() {
        // 停止计时
        if (timer != null) {
            // Cancels the shared static timer, so any clock or notification task scheduled on it
            // stops as well.
            timer.cancel();
            timer = null;
        }

        // The listener is removed before the engine is destroyed, so late engine events no longer
        // reach this screen.
        SoftManager.getInstance().removeListener(this);
        stopRingBefore180Player();
        // sm_spDestroy runs on a worker thread, and any exception it throws is only printed.
        new Thread(new Runnable() {
            public void run() {
                try {
                    SoftManager.getInstance().sm_spDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        super.onDestroy();
    }

    /**
     * The single shutdown path: stop the clock, reset mute and speaker in the engine, stop the
     * dial tone, hang up, then close the screen after 2 s so the final status text stays visible.
     */
    private void endCallAndExit() {
        // 通话结束，结束计时
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Only the engine state is reset; the muteOpen and speakerOpen flags and the button
        // backgrounds are left as they were.
        SoftManager.getInstance().sm_muteMic(false);
        SoftManager.getInstance().sm_enableSpeaker(false);
        // 如果音频播放器不为空，则停止。
        stopRingBefore180Player();
        SoftManager.getInstance().sm_handupCall();
        // A call still waiting to be placed (message 51) is not placed after the hang-up.
        mBaseHandler.removeMessages(51);
        // The 2 s delay lets the result message stay on screen before finish() runs through
        // MSG_CloseActivity.
        mBaseHandler.sendEmptyMessageDelayed(MSG_CloseActivity, 2000);
    }

    /**
     * 控制通话计时
     */
    private int second = 0; // 秒
    /**
     * Second, minute and hour counters used only to build the msg.obj string in startCallTime.
     */
    private int minute = 0; // 分钟
    private int hour = 0; //小时

    /**
     * Starts a fixed-rate task that fires at once and then every 1000 ms, sending message 50 and
     * then adding one to callduration, so the first tick shows 00:00.
     */
    public void startCallTime() {
        timer = new Timer();
        // The task runs on the Timer's own thread and only reaches the UI through mBaseHandler.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                Message msg = new Message();
                if (minute >= 60) {
                    minute = 0;
                    hour++;
                    msg.obj = (new StringBuilder().append(hour).toString().length() <= 1 ? "0" + hour : new StringBuilder().append(hour).toString())
                            + ":" + (new StringBuilder().append(minute).toString().length() <= 1 ? "0" + minute : new StringBuilder().append(minute).toString())
                            + ":" + (new StringBuilder().append(second).toString().length() <= 1 ? "0" + second : new StringBuilder().append(second).toString());
                } else
                    msg.obj = (new StringBuilder().append(minute).toString().length() <= 1 ? "0" + minute : new StringBuilder().append(minute).toString())
                            + ":" + (new StringBuilder().append(second).toString().length() <= 1 ? "0" + second : new StringBuilder().append(second).toString());
                msg.what = 50;
                mBaseHandler.sendMessage(msg);
                // The increment comes after the message is sent, so each displayed value trails
                // the counter by one second.
                callduration++;
                second++;
                // At 60 seconds the minute counter goes up and seconds go back to 0; minutes roll
                // into hours when the next tick sees minute >= 60.
                if (second >= 60) {
                    minute++;
                    second = 0;
                }
            }
        }, 0, 1000);
    }


    /**
     * Kept across calls to showNotification so the same Notification object is updated in place.
     */
    Notification notification;

    NotificationManager mNotificationManager;

    /**
     * The notification id; posting again with the same id replaces the earlier one.
     */
    int DIAL_IS_BUSY_ID = 1;// 直拨拨打状态
    private TimerTask listenPhoneStateTimerTask = null;

    /**
     * Read by ThreadPlayTone, which checks it for null before each startTone.
     */
    private ToneGenerator mToneGenerator;

    /**
     * Empty: the proximity behaviour during the call comes from LinphoneManager, not from this
     * listener.
     */
    public void onSensorChanged(SensorEvent event) {
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Built on first use by ThreadPlayTone, apart from mAudioManager, which onCreate sets.
     */
    private AudioManager audioManager;// 音频管理器

    //--------------------------------拨打电话前的提示音 开始------------------------------//

    /**
     * 在180前播放拨号音
     */
    private void startRingBefore180Player() {
        // Playback is set up on a worker thread so that prepare() and file access stay off the
        // main thread; any failure is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new player is built only when none exists; an existing player that is not
                    // playing is restarted instead of being built again.
                    if (player == null) {
                        player = new MediaPlayer();
                        String brand = android.os.Build.BRAND;
                        // On these device brands the audio mode is set to 2 (MODE_IN_CALL) instead
                        // of choosing the player's stream type; failures there are ignored.
                        if ((brand != null)
                                && (brand.equals("yusu")
                                || brand.equals("yusuH701")
                                || brand.equals("yusuA2")
                                || brand.equals("qcom") || brand
                                .equals("motoME525"))) {
                            try {
                                AudioManager localAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                                localAudioManager.setMode(2);
                            } catch (Exception localException2) {
                            }

                        } else {
                            // Plays through the voice-call stream, so the dial tone follows the
                            // call volume that adjustSoftwareVolume changes.
                            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL); // 系统电话音量
                        }
                        // set the data source of the player with the resources
                        // of the ring play.
                        AssetFileDescriptor fileDescriptor = mContext
                                .getResources().openRawResourceFd(
                                        R.raw.dialling_tone);
                        // Plays the raw dialling_tone resource as a section of the app's package
                        // file, given by its offset and length.
                        if (fileDescriptor != null) {
                            player.setDataSource(
                                    fileDescriptor.getFileDescriptor(),
                                    fileDescriptor.getStartOffset(),
                                    fileDescriptor.getLength());
                            // The descriptor can be closed once setDataSource has used it.
                            fileDescriptor.close();
                            // Prepares the player for playback, synchronously.
                            player.prepare();
                            // Sets whether the MediaPlayer should start playing
                            // again
                            // automatically once it completes playback.
                            player.setLooping(true);
                            // Starts or resumes playback. If playback had
                            // previously
                            // been paused, playback will continue from where it
                            // was
                            // paused. If playback had been stopped, or never
                            // started
                            // before, playback will start at the beginning.
                            player.start();
                        }
                    } else if (!player.isPlaying()) {

                        // Starts playback again from where it stopped, for example when
                        // startRingBefore180Player runs a second time while the player is paused.
                        player.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 关闭180前的播放器 Stops player if it is on.
     */
    private void stopRingBefore180Player() {
        CustomLog.v(TAG, "Entering IncallActivity.stopPlayer()");
        try {
            // Stops and releases the player only while it is playing, then sets it to null so the
            // next start builds a new one.
            if ((player != null) && (player.isPlaying())) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show a notify in the status bar
     * 在状态栏显示通知信息
     *
     * @param callNum 号码
     * @param callduration2 通话时长
     * @param callModeUsrWill2 呼叫方式
     * @param direction2 通话方向
     */
    private void showNotification(String callNum, int callduration2,
                                  int callModeUsrWill2, int direction2) {
        // Posts a status-bar entry that reopens this activity with the call details, then updates
        // its text every second on the shared static timer.
        CustomLog.v(TAG, "Entering IncallActivity.showNotification(String callNum,String start,String callModeUsrWill,String direction)");
        CustomLog.e(TAG, "showNotification,callNum:" + callNum + ",start2:"
                + callduration2 + ",callModeUsrWill2:" + callModeUsrWill2
                + ",direction2:" + direction2);
        String ns = Context.NOTIFICATION_SERVICE;
        mNotificationManager = (NotificationManager) getSystemService(ns);
        int icon = R.drawable.icon;
        CharSequence tickerText = "";
        long when = System.currentTimeMillis();
        // The Notification is built once and reused, so FLAG_AUTO_CANCEL and the content are set
        // on the same object each time.
        if (notification == null) {
            notification = new Notification(icon, tickerText, when);
        }

        // FLAG_AUTO_CANCEL: 点击后自动清除通知
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        CharSequence contentTitle = getString(R.string.app_name_local);
        CharSequence contentText = mCalledName == null ? mCalledNumber
                : mCalledName;

        // The extras repeat the ones initNumbers reads ("called_num", "called_name",
        // "local_name"), plus the current status text and duration.
        Intent notificationIntent = new Intent(mContext, IncallActivity.class);
        notificationIntent.putExtra("notifcation", "from_notification");
        notificationIntent.putExtra("called_num", mCalledNumber);
        notificationIntent.putExtra("callduration", callduration2);
        notificationIntent.putExtra("called_name", mCalledName);

        notificationIntent.putExtra("local_name", mlocalname);
        notificationIntent.putExtra("current_state", callStatTextView.getText().toString().trim());
        // After the extras are written, the three fields are read back from this activity's own
        // intent.
        mlocalname = getIntent().getStringExtra("local_name");
        mCalledNumber = getIntent().getStringExtra("called_num");
        mCalledName = getIntent().getStringExtra("called_name");

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of any earlier PendingIntent
        // for this activity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final PendingIntent contentIntent_ = contentIntent;// 定义常量，以供内部类引用
        final CharSequence contentText_ = contentText;// 定义常量，以供内部类引用
        notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);

        mNotificationManager.notify(DIAL_IS_BUSY_ID, notification);


        // Runs on the timer thread: once callduration is above 1 it shows the call time, and
        // before that it shows the status text.
        listenPhoneStateTimerTask = new TimerTask() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                CustomLog.e(TAG, String.valueOf(callduration));
                sb.append("当前通话 (");
                // 更新状态栏的信息
                // 如果调用时间大于1的话则用使用格式化类来格式化字符串
                if (callduration > 1) {
                    // For example, callduration 125 gives "当前通话 (02:05)".
                    sb.append(IncallActivity.secondsToTime(callduration)) // 右下角文本的显示
                            .append(')');
                } else
                {
                    sb.append(callStatTextView.getText()).append(')');
                }

                notification.setLatestEventInfo(mContext, new String(sb),
                        contentText_, contentIntent_);
                // 更新通知方法
                mNotificationManager.notify(DIAL_IS_BUSY_ID, notification);
            }

        };

        try {

            // Shares the static timer with startCallTime, so a cancel in endCallAndExit or
            // onDestroy also stops these updates.
            if (timer == null) {
                timer = new Timer();
            }
            timer.scheduleAtFixedRate(listenPhoneStateTimerTask, 0, 1000);

        } catch (Exception e) {
        }
    }

    /**
     * 将秒数转换为时间的方法
     *
     * @param secondes 秒数
     * @return 格式化后的时间字符串
     */
    public static String secondsToTime(int secondes) {
        // Formats a number of seconds as mm:ss, or as hh:mm:ss once it reaches one hour; every
        // field is padded to two digits.
        String mFormateTime = "";

        int diff = secondes;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        // The seconds left over after whole hours; only used when diff is 3600 or more.
        int tempDiff = diff % 3600;

        // For example, 3725 gives hours 1 and tempDiff 125, so minutes 2 and seconds 5, which
        // makes "01:02:05".
        if (diff >= 3600) {
            // 超过一小时
            hours = diff / 3600;

            if (tempDiff != 0) {
                if (tempDiff >= 60) {
                    minutes = tempDiff / 60;

                    if (tempDiff % 60 != 0) {
                        seconds = tempDiff % 60;
                    }
                } else {
                    seconds = tempDiff;
                }
            }
        } else {
            // Under an hour, for example 125 gives minutes 2 and seconds 5, which makes "02:05"; 0
            // gives "00:00".
            minutes = diff / 60;

            if (diff % 60 != 0) {
                seconds = diff % 60;
            }
        }
        if (hours < 10) {
            if (hours > 0) {
                mFormateTime = "0" + hours + ":"
                        + (minutes < 10 ? "0" + minutes : minutes) + ":"
                        + (seconds < 10 ? ("0" + seconds) : seconds) + "";
            } else {
                mFormateTime = (minutes < 10 ? "0" + minutes : minutes) + ":"
                        + (seconds < 10 ? ("0" + seconds) : seconds) + "";
            }

        } else {
            // Ten hours or more print the hours without padding, for example 36000 gives
            // "10:00:00".
            mFormateTime = hours + ":"
                    + (minutes < 10 ? "0" + minutes : minutes) + ":"
                    + (seconds < 10 ? ("0" + seconds) : seconds) + "";
        }
        // Never null; the result is empty only if none of the branches set it, which cannot happen
        // here.
        return mFormateTime;
    }

}
