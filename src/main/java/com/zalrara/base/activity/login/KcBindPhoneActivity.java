/*
 * Runs a screen that takes a phone number and an SMS verification code, then registers a new
 * account or binds the number to the current one, chosen by the "type" intent extra. initView
 * reads intent extras and saved preferences to pick which inputs show and may start the resend
 * countdown, and onClick routes taps to getVerificationCode, bindPhoneNum or the SMS-compose
 * helpers. Before each network request, the single kcBroadcastReceiver is replaced by one filtered
 * on that request's action. handleKcBroadcast dispatches replies by action and posts messages that
 * handleBaseMessage turns into toasts, countdowns and field resets. A successful registration goes
 * on to login, whose reply stores the credentials and opens the main screen.
 */
package com.zalrara.base.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.CipherUtil;
import com.gl.la.JsonException;
import com.gl.la.JsonObject;
import com.gl.la.Logger;
import com.gl.la.Md5Util;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.gl.la.RequestSender;
import com.gl.la.SmsObserver;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.view.widgets.KeyBoardActivity;
import com.zalrara.netphone.KcMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

/**
 * @ClassName: KcBindPhoneActivity
 * @ Description:绑定注册手机界面
 */
public class KcBindPhoneActivity extends LaBaseActivity implements
        View.OnClickListener {
    TextView msg_bind_eidt_no_tv;
    EditText msg_bind_phoneNumber_no;
    RelativeLayout msg_bind_eidt_no_layout;
    private RelativeLayout msg_bind_phoneNumber_no_layout;
    /**
     * Verification code to submit, either pushed in by message 32 or read from
     * kc_msg_hint_textView on submit; message 35 sets it back to null.
     */
    String code;
    private Animation shake;
    EditText msg_bind_phoneNumber;// 手机号输入框
    private LinearLayout msg_bind_phoneNumber_layout;// 手机号显示
    EditText kc_msg_hint_textView;
    Button kc_msg_button_text;
    private TextView msg_bind_link, msg_bind_agin_text, msg_bind_agin_second;
    private KeyBoardActivity kc_keyboard;
    private TextView msg_bind_phone;
    private String newRegister;
    private LinearLayout msg_bind_agin_layout;
    private ProgressDialog mprogressDialog;// 进度弹框
    /**
     * Message id 31, which makes handleBaseMessage shake the code field, toast the "msg" text and
     * schedule message 35.
     */
    private final char MSG_ID_PROMPT_MESSAGE = 31;
    /**
     * As a char literal '#' has the value 35, so it matches the "case 35" branch that clears the
     * code field.
     */
    private final char MSG_ID_RECOVER_EDITE = '#';
    /**
     * Message id 30, which drives the one-second resend countdown.
     */
    private static final char MSG_ID_UI_COUNT_MESSAGE = 30;
    /**
     * '&' has the value 38, so replies posted with this id land in "case 38" and are shown as a
     * long toast.
     */
    private final char MSG_ID_GET_MSGVERIFY = '&';
    /**
     * '\'' has the value 39, the same id that "case 39" uses for the progress-dialog countdown.
     */
    private final char MSG_ID_UPDATE_NUM = '\'';
    /**
     * Seconds left before "send again" is re-enabled; set to 60 whenever a countdown is started.
     */
    private int countPercent = 0;
    /**
     * "reg" selects the registration endpoints and actions; any other value, including null,
     * selects phone binding.
     */
    private String type = null;
    private String phoneNumber;
    private String goreg;
    /**
     * Content observer on the SMS provider, registered once in initView and released in onDestroy.
     */
    private SmsObserver receiverNote = null;
    /**
     * Only when true does message 32 submit the code automatically; when false, setViewState also
     * toggles the submit button's visibility.
     */
    boolean sumitFlag = false;
    /**
     * Seconds shown in the progress dialog countdown; starts at 30 and is set to 45 when the
     * free-SMS link is tapped.
     */
    int progress = 30;
    /**
     * Kept from the registration reply so the later login reply handler can write them to
     * preferences.
     */
    private String uid, password;
    /**
     * True while a countdown chain of message 30 is scheduled, so a second request does not start
     * a parallel chain that would tick twice per second.
     */
    private boolean countFlag = false;
    /**
     * Same guard as countFlag, for the message 39 chain.
     */
    private boolean countFlag2 = false;

    /**
     * 手机绑定请求网络数据
     */
    final void bindPhoneNum(String code, String phoneNumber) {
        // Submits the code with the given number and shows a progress dialog; the reply comes back
        // through handleKcBroadcast under the action chosen here. Registration also sends the
        // device id and the Build.MODEL string, while binding sends only the code and phone.
        loadProgressDialog("手机绑定中，请稍等....");
        Hashtable<String, String> ht = new Hashtable<String, String>();
        String url = "";
        String action = "";
        if ("reg".equals(type)) {
            url = "/account/nobind_reg";// 新的注册
            action = "action.register";// 注册
            ht.put("phone", phoneNumber);
            ht.put("device_id", AppUtil.getDeviceId(mContext));// 设备id
            ht.put("ptype", android.os.Build.MODEL);// 手机品牌和型号
            ht.put("code", code); // 验证码
        } else {
            url = "/user/bind_phone";// 手机绑定
            action = "action.bind";// 绑定
            ht.put("code", code);
            ht.put("phone", phoneNumber);
        }
        // Only one kcBroadcastReceiver is live at a time; the old one is dropped so replies to an
        // earlier request are not handled after this one.
        unregisterKcBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        kcBroadcastReceiver = new KcBroadcastReceiver(KcBindPhoneActivity.this);
        // The receiver is registered before the request is sent so a fast reply is not missed.
        registerReceiver(kcBroadcastReceiver, filter);
        // 发送网络请求
        RequestSender.getInstance().sendRequest(mContext, url, "auto", ht, action);
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber [参数说明]
     */
    private void getVerificationCode(String phoneNumber) {
        // When the network is unavailable the method returns with no request, countdown or
        // message.
        if (!AppUtil.isNetworkUnavailable(mContext)) {
            unregisterKcBroadcast();
            IntentFilter filter = new IntentFilter();
            String action = "action_mo_regbind_getverify";
            filter.addAction(action);
            kcBroadcastReceiver = new KcBroadcastReceiver(
                    KcBindPhoneActivity.this);
            registerReceiver(kcBroadcastReceiver, filter);
            // Binding uses the bind request endpoint; registration swaps in the validation
            // endpoint.
            String url = "/user/bind_req";
            if ("reg".equals(this.type)) {
                url = "/account/reg_validate";
            }
            MessageService.getInstance().requestVerifyCode(mContext, url, phoneNumber, action);
            // Resetting to 60 also restarts an already running countdown, because the running
            // chain reads this field on its next tick.
            countPercent = 60;
            // Schedules the first tick only if no chain is active; handleBaseMessage clears
            // countFlag when the count ends.
            if (!countFlag) {
                mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_COUNT_MESSAGE,
                        1 * 1000);
                countFlag = true;
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Finds and wires all views, then picks the initial layout and prefilled number from
        // intent extras and the two saved phone preferences, and registers the broadcast receiver
        // and SMS observer once each.
        msg_bind_phoneNumber = (EditText) findViewById(R.id.msg_bind_phoneNumber);
        msg_bind_link = (TextView) findViewById(R.id.msg_bind_link);
        kc_msg_button_text = (Button) findViewById(R.id.kc_msg_button_text);
        msg_bind_agin_text = (TextView) findViewById(R.id.msg_bind_agin_text);
        msg_bind_agin_second = (TextView) findViewById(R.id.msg_bind_agin_second);
        msg_bind_agin_layout = (LinearLayout) findViewById(R.id.msg_bind_agin_layout);
        kc_keyboard = (KeyBoardActivity) findViewById(R.id.kc_keyboard);
        msg_bind_phone = (TextView) findViewById(R.id.msg_bind_phone);
        this.kc_keyboard.setRegister_flag(false);// 手机端不需要注册
        this.kc_keyboard.setLong_click_flag(true);// 手机端正常密码输入界面
        msg_bind_phoneNumber_layout = (LinearLayout) findViewById(R.id.msg_bind_phoneNumber_layout);
        kc_msg_hint_textView = (EditText) findViewById(R.id.kc_msg_hint_textView);

        msg_bind_phoneNumber_no_layout = (RelativeLayout) findViewById(R.id.msg_bind_phoneNumber_no_layout);
        msg_bind_phoneNumber_no = (EditText) findViewById(R.id.msg_bind_phoneNumber_no);
        msg_bind_eidt_no_layout = (RelativeLayout) findViewById(R.id.msg_bind_eidt_no_layout);
        msg_bind_eidt_no_tv = (TextView) findViewById(R.id.msg_bind_eidt_no_tv);
        // Any model other than the one compared here gets end ellipsizing on the number entry
        // field.
        boolean phoneModel = "ST15i".equals(AppConfig2.phoneModel);
        if (!phoneModel) {
            msg_bind_phoneNumber_no.setEllipsize(TextUtils.TruncateAt.END);
        }
        this.msg_bind_phoneNumber
                .addTextChangedListener(new MsgTextWatcher(KcBindPhoneActivity.this,
                        R.id.msg_bind_phoneNumber));
        // The custom keyboard starts out typing into the phone number field; setViewState later
        // retargets it.
        this.kc_keyboard.setEdittext(msg_bind_phoneNumber);
        this.msg_bind_phoneNumber.setOnTouchListener(new phoneOnTuchLisener(KcBindPhoneActivity.this));
        this.kc_keyboard.getKeyboard_btn_server()
                .setBackgroundResource(R.drawable.keyboard_select_no_server);
        shake = AnimationUtils.loadAnimation(KcBindPhoneActivity.this,
                R.anim.kc_shake);
        msg_bind_eidt_no_layout.setOnClickListener(this);
        msg_bind_agin_layout.setOnClickListener(this);
        msg_bind_link.setOnClickListener(this);
        kc_msg_button_text.setOnClickListener(this);
        this.kc_msg_hint_textView
                .addTextChangedListener(new MsgTextWatcher(KcBindPhoneActivity.this,
                        R.id.kc_msg_hint_textView));
        // Hides the system soft keyboard, since input goes through the custom keyboard view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(kc_msg_hint_textView.getWindowToken(), 0); // 强制隐藏键盘
        imm.hideSoftInputFromWindow(msg_bind_phoneNumber.getWindowToken(), 0);
        this.kc_msg_hint_textView.setOnTouchListener(new phoneOnTuchLisener(KcBindPhoneActivity.this));
        this.msg_bind_phoneNumber_no
                .addTextChangedListener(new MsgTextWatcher(KcBindPhoneActivity.this,
                        R.id.msg_bind_phoneNumber_no));
        this.msg_bind_phoneNumber_no.setOnTouchListener(new phoneOnTuchLisener(KcBindPhoneActivity.this));
        // Clears code and type before reading the intent, so values left from an earlier initView
        // do not carry over.
        code = null;
        type = null;
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        goreg = intent.getStringExtra("goreg");
        // Arriving from the register screen without a loginType starts the 60 s countdown at once,
        // as a code is treated as already requested.
        if ("goreg".equals(goreg)) {
            boolean state = AppUtil.isEmpty(intent.getStringExtra("loginType"));
            if (state) {
                countPercent = 60;
                mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_COUNT_MESSAGE,
                        1 * 1000);
            }
        }
        newRegister = intent.getStringExtra("newRegister");
        // JKey_PBPhoneNumber holds the mobile stored by the login reply when "check" is not
        // "true"; PREFS_PHONE_NUMBER holds the confirmed number stored after a successful bind or
        // a checked login.
        String phone = PrefsUtil.getString(mContext, "JKey_PBPhoneNumber");
        String phoneNumber = PrefsUtil.getString(mContext,
                "PREFS_PHONE_NUMBER");
        // New-registration mode: a pending number is prefilled and the countdown started; with no
        // pending number, phone entry is shown and the "get code" layout is greyed out and
        // disabled.
        if ("newRegister".equals(newRegister)) {
            kc_msg_button_text.setVisibility(View.VISIBLE);
            AppUtil.setButtonState(kc_msg_button_text, false, "确定提交",
                    mContext);
            msg_bind_phone
                    .setText(R.string.account_phonenumber_no);
            if (phone != null && !"".equals(phone)) {
                msg_bind_phoneNumber.setText(phone);
                // Puts the cursor after the prefilled digits.
                msg_bind_phoneNumber.setSelection(msg_bind_phoneNumber
                        .getText().length());
                this.phoneNumber = phone;
                countPercent = 60;
                mBaseHandler.sendEmptyMessageDelayed(
                        MSG_ID_UI_COUNT_MESSAGE, 1 * 1000);
            } else {
                setViewState(1);
                msg_bind_eidt_no_layout
                        .setBackgroundResource(R.drawable.contact_keyword_search_gray);
                msg_bind_eidt_no_layout.setEnabled(false);
                msg_bind_eidt_no_tv
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.register_hint_text_bg));
            }
        } else {
            kc_msg_button_text.setVisibility(View.VISIBLE);
            // An update_phone of 1 leaves the field blank so a new number can be typed, while
            // this.phoneNumber still takes the saved number.
            int update_phone = intent.getIntExtra("update_phone", 0);
            // A confirmed number is shown in the header and, unless updating, prefilled.
            if (phoneNumber != null && !"".equals(phoneNumber)) {
                msg_bind_phone.setText(getText(R.string.account_phonenumber_str)+ phoneNumber);
                if (update_phone == 1) {
                    msg_bind_phoneNumber.setText("");
                } else {
                    msg_bind_phoneNumber.setText(phoneNumber);
                    msg_bind_phoneNumber.setSelection(msg_bind_phoneNumber
                            .getText().length());
                }
                this.phoneNumber = phoneNumber;
                AppUtil.setButtonState(kc_msg_button_text, false, "立即绑定",
                        mContext);
            } else {
                // With no confirmed number, a pending number from login is used if present;
                // otherwise phone entry is shown with the "get code" layout disabled.
                msg_bind_phone
                        .setText(R.string.account_phonenumber_no);
                if (phone != null && !"".equals(phone)) {
                    if (update_phone == 1) {
                        msg_bind_phoneNumber.setText("");
                    } else {
                        msg_bind_phoneNumber.setText(phone);
                        msg_bind_phoneNumber.setSelection(msg_bind_phoneNumber
                                .getText().length());
                    }
                    this.phoneNumber = phone;
                    kc_msg_button_text.setVisibility(View.VISIBLE);
                } else {
                    setViewState(1);
                    msg_bind_eidt_no_layout
                            .setBackgroundResource(R.drawable.contact_keyword_search_gray);
                    msg_bind_eidt_no_layout.setEnabled(false);
                    msg_bind_eidt_no_tv
                            .setTextColor(getResources()
                                    .getColor(
                                            R.color.register_hint_text_bg));
                }
                AppUtil.setButtonState(kc_msg_button_text, false, "立即验证",
                        mContext);
            }
        }
        // Null checks keep a second initView from registering the receiver or observer twice.
        if (moResultBroad == null) {
            IntentFilter filter = new IntentFilter(
                    "action.mo_rb");
            moResultBroad = new MoResultBroad(this);
            registerReceiver(moResultBroad, filter);
        }
        if (receiverNote == null) {
            // The observer posts to mBaseHandler, so whatever it sends arrives in
            // handleBaseMessage.
            receiverNote = new SmsObserver(mBaseHandler);
            getContentResolver().registerContentObserver(
                    Uri.parse("content://sms"), true, receiverNote);
            Logger.log("kcdebug", "短信监听器注册次数------------");
        }
    }

    /**
     * 密码登陆
     *
     * @param loginAccount 登陆账号
     * @param loginpwd     密码
     */
    private void login(String loginAccount, String loginpwd) {
        // Registers the login reply receiver, then sends the account, MD5 of the password, network
        // type and model.
        loginAccount();
        String netmode = AppUtil.getNetworkType();
        Hashtable<String, String> ht = new Hashtable<String, String>();
        // Strips "+86" only when it is at index 0, e.g. "+8613912345678" becomes "13912345678";
        // other values pass unchanged.
        String account = loginAccount.indexOf("+86") == 0 ? loginAccount
                .substring(3, loginAccount.length()) : loginAccount;
        ht.put("account", account);
        ht.put("passwd", Md5Util.md5(loginpwd));
        ht.put("netmode", netmode);
        ht.put("ptype", android.os.Build.MODEL);// 手机品牌和型号
        RequestSender.getInstance().sendRequest(mContext, "/account/nobind_login", "key",
                ht, "com.kc.logic.login");
    }

    /**
     * 注册登录结果广播接收器
     */
    private void loginAccount() {
        // Replaces the current kcBroadcastReceiver with one listening for the login reply action.
        unregisterKcBroadcast();
        IntentFilter filter = new IntentFilter();
        String action = "com.kc.logic.login";
        filter.addAction(action);
        kcBroadcastReceiver = new KcBroadcastReceiver(KcBindPhoneActivity.this);
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(kcBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(kcBroadcastReceiver, filter);
        }
    }



    /**
     * 发送短信绑定
     *
     */
    private void moBind() {
        try {
            // Builds a pipe-separated "bind" SMS body from the stored account id and part of the
            // password hash, then opens the SMS composer to the number stored in preferences; the
            // user still has to send it.
            String id = PrefsUtil.getString(mContext,
                    "PREFS_ID_OF_KC");
            String password = PrefsUtil.getString(mContext,
                    "PREFS_PASSWORD_OF_KC");
            String md5 = Md5Util.md5(password);
            // Takes characters 8 to 23 of the hex digest, 16 characters when md5 returns the usual
            // 32-character hex string.
            String bindPwd = md5.substring(8, 24);
            String content = "bind" + "|" + "brasanix" + "|"
                    + id + "|" + bindPwd + "|" + "【免费wifi电话验证码，请勿修改】"
                    + "发送短信绑定" + "免费wifi电话"
                    + "，即送30分钟免费通话！";
            String numberFix = PrefsUtil.getString(mContext, "JKEY_SENDNOTESERVICESPHONE");
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("smsto",numberFix, null));
            intent.putExtra("sms_body", content);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 发送短信注册
     *
     */
    private void moRegist() {
        try {
            // Builds a registration SMS body of the IMEI, a pipe and fixed text, then opens the
            // SMS composer to the stored service number.
            String imei = AppUtil.getImei(mContext);
            StringBuffer stringBuffer = new StringBuffer();
            String modePrefix = "【";
            String modeSuffix = "注册码，请勿修改】";
            String djhPrefix = "免费wifi电话";
            String hcPrefix = "免费wifi电话";
            stringBuffer.append(imei + "|").append(modePrefix).append(djhPrefix)
                    .append(modeSuffix).append("发送短信注册")
                    .append(hcPrefix).append("，即送1年免费通话大礼包！");
            String numberFix = PrefsUtil.getString(mContext, "JKEY_SENDNOTESERVICESPHONE");
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("smsto",numberFix, null));
            intent.putExtra("sms_body", stringBuffer.toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void HandleLeftNavBtn() {
        // If this screen was opened from the register screen, back returns there instead of only
        // closing.
        if ("goreg".equals(goreg)) {
            startActivity(mContext, VsRegisterActivity.class);
            finish();
        } else {
            finish();
        }
    }


    @Override
    public void handleBaseMessage(Message msg) {
        // Handles the message ids defined above plus the raw ids 32, 35, 38, 39 and 101, all of
        // which arrive on mBaseHandler.
        super.handleBaseMessage(msg);
        switch (msg.what) {
            case MSG_ID_UI_COUNT_MESSAGE: // 倒计时
                // Each tick lowers the count and reschedules itself; starting from 60 the first
                // tick shows 59s, and after 59 ticks the count is 1 and the next tick ends the
                // countdown, about 60 s in all.
                if (countPercent > 1) {
                    countPercent -= 1;
                    // The resend layout stays disabled while counting, so the number of code
                    // requests is limited by time.
                    msg_bind_agin_layout.setEnabled(false);
                    msg_bind_agin_text.setText(R.string.msg_verify_agin_str);
                    msg_bind_agin_second.setText(countPercent + "s");
                    msg_bind_agin_second.setVisibility(View.VISIBLE);
                    msg_bind_agin_text
                            .setTextColor(getResources().getColor(
                                    R.color.vs_gray));
                    mBaseHandler.sendEmptyMessageDelayed(
                            MSG_ID_UI_COUNT_MESSAGE, 1 * 1000);
                } else {
                    msg_bind_agin_layout.setEnabled(true);
                    msg_bind_agin_text.setText(R.string.msg_verify_agin_str);
                    msg_bind_agin_second.setVisibility(View.GONE);
                    msg_bind_agin_text.setTextColor(getResources().getColor(
                            R.color.vs_gree));
                    // When the count ends, the highlighted link text is appended to the free-SMS
                    // link and the link is made visible.
                    this.msg_bind_link
                            .append(Html
                                    .fromHtml("<font color=#1ABD9B>"
                                            + getResources()
                                            .getString(
                                                    R.string.msg_verify_link_text_append)
                                            + "</font>"));
                    msg_bind_link.setVisibility(View.VISIBLE);
                    // Clearing the flag lets the next code request start a new chain.
                    countFlag = false;
                }
                break;
            case MSG_ID_PROMPT_MESSAGE: {// 提示框
                // Only recolours the code field, leaving its text, so the wrong code stays visible
                // while the field shakes.
                this.setVerifyNumberTextColor(
                        getResources().getColor(R.color.TextYellow), true);
                this.kc_msg_hint_textView.startAnimation(shake);
                AlphaAnimation alp = new AlphaAnimation(1f, 0);
                alp.setDuration(500);
                // Message 35 after 500 ms resets the colour, empties the field and clears code.
                Message msgT = mBaseHandler.obtainMessage();
                msgT.what = 35;
                mBaseHandler.sendMessageDelayed(msgT, 500);
                String msgText = msg.getData().getString("msg");
                mToast.show(msgText, Toast.LENGTH_SHORT);
                break;
            }
            case 35:
                this.setVerifyNumberTextColor(getResources().getColor(
                        R.color.TextBlack), false);
                this.code = null;
                break;
            // Takes a code from the message bundle; it must be exactly 4 characters and the target
            // number exactly 11, e.g. "1234" with an 11-digit number passes.
            case 32: {
                Bundle data = msg.getData();
                this.code = data.getString("code");
                if (this.code == null || "".equals(this.code)
                        || this.code.length() != 4) {
                    return;
                }
                // An invalid number still leaves this.code set, so a later tap on submit uses it
                // without reading the field.
                if (this.phoneNumber == null || "".equals(this.phoneNumber)
                        || this.phoneNumber.length() != 11) {
                    mToast.show("请输入手机号", Toast.LENGTH_SHORT);
                    return;
                }
                if (sumitFlag == true) {
                    this.bindPhoneNum(code, phoneNumber);
                }
                break;
            }
            case 38: {
                Bundle data = msg.getData();
                String bindHint = data.getString("msg");
                mToast.show(bindHint, Toast.LENGTH_LONG);
                break;
            }
            // Counts the progress dialog down once per second from progress; it relies on message
            // 101 having created mprogressDialog first.
            case 39:
                if (progress > 1) {
                    progress -= 1;
                    if ("reg".equals(type)) {
                        mprogressDialog.setMessage("注册中..." + progress + "s");
                    } else {
                        mprogressDialog.setMessage("绑定中..." + progress + "s");
                    }
                    mBaseHandler.sendEmptyMessageDelayed(
                            39, 1 * 1000);
                } else {
                    // At 1 the dialog is closed and the flag cleared so a later message 101 can
                    // start a new chain.
                    countFlag2 = false;
                    mprogressDialog.dismiss();
                }
                break;
            // Shows a fresh progress dialog with the current progress value and starts the 39
            // chain if none is running.
            case 101:
                if ("reg".equals(type)) {
                    loadMyProgressDialog("注册中..." + progress);
                } else {
                    loadMyProgressDialog("绑定中..." + progress);
                }
                if (!countFlag2) {
                    mBaseHandler.sendEmptyMessageDelayed(
                            39, 1 * 1000);
                    countFlag2 = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);
        // The reply JSON is in the "msg" extra, and the intent action tells which request it
        // answers.
        String jsonData = intent.getStringExtra("msg");
        String msg = "";
        Bundle bundle = new Bundle();
        Message msg2 = mBaseHandler.obtainMessage();
        try {
            JsonObject jb = new JsonObject(jsonData);
            String result = jb.getString("result");
            String functionId = intent.getAction();
            // Falls back to the saved number when the field is empty.
            String phoneNumber = msg_bind_phoneNumber.getText().toString();
            if (AppUtil.isEmpty(phoneNumber)) {//手机端自己输入不敲号码在键盘上
                phoneNumber = PrefsUtil.getString(mContext, "PREFS_PHONE_NUMBER");
            }
            if ("action_mo_regbind_getverify"
                    .equals(functionId)) {
                // "0" builds a "code sent" text with the number; any other result shows the
                // server's "reason".
                if ("0".equals(result)) {
                    msg = "验证码已发送至手机 :"
                            + phoneNumber;
                } else if ("1".equals(result)) {
                    msg = jb.getString("reason");
                } else {
                    msg = jb.getString("reason");
                }
                // Sent with id 38, so handleBaseMessage shows it as a long toast.
                msg2.what = MSG_ID_GET_MSGVERIFY;
                bundle.putString("msg", msg);
                msg2.setData(bundle);
                mBaseHandler.sendMessage(msg2);
            } else if ("action.bind"
                    .equals(functionId)) {// 绑定手机
                dismissProgressDialog();
                // On success the number is saved with spaces removed, a reward flag set, two
                // broadcasts sent, and the main screen opened with values from the reply before
                // this screen finishes.
                if ("0".equals(result)) {// 验证成功
                    PrefsUtil.putString(mContext,
                            "PREFS_PHONE_NUMBER",
                            msg_bind_phoneNumber.getText().toString().replaceAll(" ", ""));
                    PrefsUtil.putBoolean(mContext, "RegAwardSwitch", true);
                    Intent intentReg1 = new Intent("com.brasanix.wldh.regsendmoeny");
                    mContext.sendBroadcast(intentReg1);
                    Intent intentNotif = new Intent("com.brasanix.succeed_register");
                    intentNotif.putExtra("packname",mContext.getPackageName());
                    sendBroadcast(intentNotif);
                    mToast.show("绑定成功！", Toast.LENGTH_SHORT);
                    Intent intent_kc_main = new Intent(mContext,
                            KcMainActivity.class);
                    intent_kc_main.putExtra("indicator", 0);
                    AppConfig2.indicator = 0;
                    intent_kc_main.putExtra("msg1", jb.getString("msg1"));
                    intent_kc_main.putExtra("firstbind", jb.getString("firstbind"));
                    intent_kc_main.putExtra("isshow","yes");
                    startActivity(intent_kc_main);
                    finish();
                } else {
                    // Failure goes through message 31, which shakes the code field and clears it
                    // 500 ms later.
                    msg2.what = MSG_ID_PROMPT_MESSAGE;
                    msg = jb.getString("reason");
                    bundle.putString("msg", msg);
                    msg2.setData(bundle);
                    mBaseHandler.sendMessage(msg2);
                }
            } else if ("action.register".equals(functionId)) {
                dismissProgressDialog();
                try {
                    // Registration success stores uid and the decrypted password in fields, then
                    // logs in with them; the login reply is handled in the branch below.
                    if ("0".equals(result)) {
                        uid = null;
                        password = null;
                        uid = jb.getString("uid");
                        password = jb.getString("password");
                        password = CipherUtil.decrypt(password, "YOUR_PASSWORD_KEY");
                        login(uid, password);
                    } else { // 注册失败
                        msg = jb.getString("reason");
                        bundle.putString("msg", msg);
                        msg2.what = MSG_ID_PROMPT_MESSAGE;
                        msg2.setData(bundle);
                        mBaseHandler.sendMessage(msg2);

                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                    msg = "服务器异常，请稍后再试！";
                    bundle.putString("msg", msg);
                    msg2.what = MSG_ID_PROMPT_MESSAGE;
                    msg2.setData(bundle);
                    mBaseHandler.sendMessage(msg2);
                }
            } else if ("com.kc.logic.login"
                    .equals(functionId)) {
                try {
                    // Login success: shortcut creation is flagged only when the stored account id
                    // differs from uid, i.e. a different account.
                    if (result.equals("0")) {
                        MobclickAgent.onEvent(mContext, "bjUserRegSuccess");// 用户注册成功总数
                        if (!PrefsUtil.getString(context,
                                "PREFS_ID_OF_KC")
                                .equals(uid)) {// 新账号才设置桌面快捷键
                            AppConfig2.createShortcut = true;// 是否创建快捷键
                        }
                        PrefsUtil.putString(context, "PREFS_ID_OF_KC",
                                uid);
                        PrefsUtil.putString(context,
                                "PREFS_PASSWORD_OF_KC",
                                password);
                        // A "true" check stores the mobile as the confirmed number; otherwise it
                        // is stored as the pending number with a hint, which initView later
                        // prefills.
                        if ("true".equals(jb.getString("check"))) {// 验证通过
                            PrefsUtil.putString(context,
                                    "PREFS_PHONE_NUMBER",
                                    jb.getString("mobile"));
                        } else {
                            PrefsUtil.putString(context,
                                    "JKey_PBPhoneNumber",
                                    jb.getString("mobile"));
                            Logger.log(
                                    "KcWelcomeMainActivity", "进入5"
                                            + jb.getString("mobile"));
                            PrefsUtil.putString(context,
                                    "JKey_BindPhoneNumberHint",
                                    jb.getString("msg2"));
                        }
                        mToast.show(jb.getString("reason"), Toast.LENGTH_SHORT);
                        Intent intent_kc_main = new Intent(mContext, KcMainActivity.class);
                        intent_kc_main.putExtra("msg1", jb.getString("msg1"));
                        intent_kc_main.putExtra("firstreg", jb.getString("firstreg"));
                        intent_kc_main.putExtra("check", jb.getString("check"));
                        intent_kc_main.putExtra("indicator", 0);
                        AppConfig2.indicator = 0;
                        startActivity(intent_kc_main);
                        Intent intentNotif = new Intent("com.brasanix.succeed_register");
                        intentNotif.putExtra("packname",mContext.getPackageName());
                        sendBroadcast(intentNotif);
                        finish();
                    } else {
                        msg = jb.getString("reason");
                        bundle.putString("msg", msg);
                        msg2.what = MSG_ID_PROMPT_MESSAGE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = "登录失败，请稍后再试！";
                    bundle.putString("msg", msg);
                    msg2.what = MSG_ID_PROMPT_MESSAGE;
                }
                // Runs on success and failure alike; on success what is never set, so the message
                // matches no case.
                msg2.setData(bundle);
                mBaseHandler.sendMessage(msg2);
            }
        } catch (Exception e) {
            // Bad JSON or a missing key outside the inner handlers closes the dialog and toasts
            // the exception text.
            e.printStackTrace();
            dismissProgressDialog();
            mToast.show(e.toString(), Toast.LENGTH_SHORT);
        }
    }


    protected void loadMyProgressDialog(String mess) {// 进度弹框
        // Closes any earlier dialog so only one progress dialog is on screen.
        if (mprogressDialog != null) {
            mprogressDialog.dismiss();
        }
        mprogressDialog = new ProgressDialog(mContext);
        mprogressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mprogressDialog.setMessage(mess);
        mprogressDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Taps that follow too quickly, as judged by AppUtil, are dropped.
        if(AppUtil.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.msg_bind_agin_layout: {
                // Resending needs a non-empty number of exactly 11 characters in the phone field.
                if (!AppUtil.isEmpty(msg_bind_phoneNumber
                        .getText().toString())
                        && msg_bind_phoneNumber.getText().toString()
                        .length() == 11) {
                    getVerificationCode(msg_bind_phoneNumber
                            .getText().toString());
                } else {
                    mToast.show(
                            "请输入正确的11位手机号码",
                            Toast.LENGTH_SHORT);
                }
                break;
            }
            case R.id.msg_bind_eidt_no_layout: {//获取验证码
                // Number entry: the trimmed text must be 11 characters, numeric and in mobile
                // format before it becomes phoneNumber, is copied into the phone field and a code
                // is requested.
                String no = msg_bind_phoneNumber_no.getText().toString().trim();
                if (no != null && !"".equals(no) && no.length() == 11) {
                    if (AppUtil.isNumeric(no)) {
                        if (AppUtil.isMobileNumber(no)) {
                            phoneNumber = no;
                            msg_bind_phoneNumber.setText(no);
                            // 3 is not 1 or 2, so setViewState takes its last branch and shows the
                            // number entry layout.
                            setViewState(3);
                            getVerificationCode(phoneNumber);
                        } else {
                            mToast.show("请输入正确的11位手机号码",
                                    Toast.LENGTH_SHORT);
                        }
                    } else {
                        mToast.show("请输入正确的11位手机号码",
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    mToast.show("请输入正确的11位手机号码",
                            Toast.LENGTH_SHORT);
                }
                break;
            }
            case R.id.msg_bind_link://免费短信验证
                MobclickAgent.onEvent(mContext, "dumessage");
                // Sends the "bind" SMS when an account id is stored, otherwise the registration
                // SMS, and passes the matching key to MessageService.
                String key = "reg";
                // Gives the progress countdown 45 s for the SMS path instead of 30.
                progress = 45;
                if (PrefsUtil.getString(mContext, "PREFS_ID_OF_KC").length() > 0) {
                    key = "bind";
                    moBind();
                } else {
                    moRegist();
                }
                MessageService.getInstance().notifyMoSent(mContext, key);
                break;
            case R.id.kc_msg_button_text: {// 提交验证
                MobclickAgent.onEvent(mContext, "bvUserBindClick");
                // A code set earlier by message 32 is used first; otherwise the field is read.
                // Both paths submit the number currently in the phone field, not this.phoneNumber.
                if (code != null && !"".equals(code)) {
                    bindPhoneNum(code,
                            msg_bind_phoneNumber.getText().toString());
                } else {
                    code = kc_msg_hint_textView.getText().toString();
                    if (code != null && !"".equals(code)) {
                        bindPhoneNum(code, msg_bind_phoneNumber.getText().toString());
                    } else {
                        mToast.show("请输入验证码！",
                                Toast.LENGTH_SHORT);
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, which looks up views from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_msg_bind);
        hideSoftInput(this);
        initTitleNavBar();
        mTitleTextView
                .setText(R.string.account_phonenumber);
        showLeftNavaBtn(R.drawable.kc_back);
        initView();
        KcApplication.getInstance().addActivity(KcBindPhoneActivity.this);
        // Initialised after initView, so MessageService is ready before any code request.
        MessageService.getInstance().init(mContext);
    }


    private MoResultBroad moResultBroad = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SMS observer and the reply receiver that initView registered.
        if (receiverNote != null) {
            getContentResolver().unregisterContentObserver(receiverNote);
            receiverNote = null;
        }
        if (moResultBroad!=null) {
            unregisterReceiver(moResultBroad);
            moResultBroad=null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置手机验证码输入框文字颜色
     *
     * @param color      字体颜色
     * @param isColorOly 是否只改字体颜色，不改变字体内容
     */
    public void setVerifyNumberTextColor(final int color, boolean isColorOly) {
        // With isColorOly true only the colour changes; otherwise the field is also emptied.
        if (isColorOly) {
            this.kc_msg_hint_textView.setTextColor(color);
        } else {
            this.kc_msg_hint_textView.setTextColor(color);
            this.kc_msg_hint_textView.setText("");
        }
    }

    /**
     * 设置键盘与EditText的关联
     *
     * @param show
     */
    public void setViewState(int show) {// show为1表示手机号输入 2表示 验证码输入
        // 1 shows the phone field and targets it with the keyboard; 2 shows the same layout but
        // targets the code field; any other value hides both and shows number entry instead. The
        // submit button is toggled only while sumitFlag is false.
        if (show == 1) {
            msg_bind_phoneNumber_no_layout.setVisibility(View.GONE);
            msg_bind_phoneNumber_layout.setVisibility(View.VISIBLE);
            this.kc_msg_hint_textView.setVisibility(View.VISIBLE);
            msg_bind_agin_layout.setVisibility(View.VISIBLE);
            if (sumitFlag == false) {
                this.kc_msg_button_text.setVisibility(View.VISIBLE);
            }
            this.kc_keyboard.setEdittext(msg_bind_phoneNumber);
        } else if (show == 2) {
            msg_bind_phoneNumber_no_layout.setVisibility(View.GONE);
            msg_bind_phoneNumber_layout.setVisibility(View.VISIBLE);
            this.kc_msg_hint_textView.setVisibility(View.VISIBLE);
            msg_bind_agin_layout.setVisibility(View.VISIBLE);
            if (sumitFlag == false) {
                this.kc_msg_button_text.setVisibility(View.VISIBLE);
            }
            this.kc_keyboard.setEdittext(kc_msg_hint_textView);
        } else {
            msg_bind_phoneNumber_layout.setVisibility(View.GONE);
            this.kc_msg_hint_textView.setVisibility(View.GONE);
            msg_bind_agin_layout.setVisibility(View.GONE);
            if (sumitFlag == false) {
                this.kc_msg_button_text.setVisibility(View.GONE);
            }
            msg_bind_phoneNumber_no_layout.setVisibility(View.VISIBLE);
            this.kc_keyboard.setEdittext(msg_bind_phoneNumber_no);
        }
    }

}
