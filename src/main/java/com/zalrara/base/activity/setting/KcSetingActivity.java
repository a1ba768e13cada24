/*
 * Settings screen for a calling app: it builds its rows from the layout, shows stored preferences,
 * the app version and the account state, and saves each toggle straight back to PrefsUtil. Logging
 * out clears the stored account keys behind a confirm dialog. The update check uses only a
 * previously stored upgrade URL, through a delayed handler message. The caller-display switch
 * sends "/user/show_num" with an "operate" value and reads the reply in handleKcBroadcast. That
 * reply is read through the requettype field set just before the request, so it assumes one
 * operation in flight at a time. Toasts for results travel as messages through mBaseHandler to
 * handleBaseMessage.
 */
package com.zalrara.base.activity.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.ApkDownloader;
import com.gl.la.AppUtil;
import com.gl.la.JsonObject;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.gl.la.RequestSender;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.db.provider.KcRichMessage;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

/**
 * One listener serves every clickable row; onClick tells them apart by view id.
 */
public class KcSetingActivity extends LaBaseActivity implements View.OnClickListener  {
    private RelativeLayout kc_seting_call;
    private RelativeLayout kc_seting_voice_detection;
    private RelativeLayout kc_setting_update;
    private TextView kc_setting_update_hint;
    private RelativeLayout kc_setting_about;
    private TextView kc_seting_calltype;
    private ImageButton kc_seting_autoanswer;
    private ImageButton kc_seting_keyboradvoice;
    private RelativeLayout kc_account_login_out;
    private RelativeLayout kc_account_openCID_layout;
    private ImageButton cid_open_close;
    private RelativeLayout course_help_layout;
    private RelativeLayout course_tariff_layout;
    /**
     * While false, the update check shows a progress dialog and posts its message after one
     * second; while true, the message is posted at once with no dialog.
     */
    private boolean updateFlag = false;
    /**
     * Mirrors the caller-display switch: callDisplayState sets it, and onClick reads it to choose
     * between "stop" and "open".
     */
    private boolean cidFlag=false;
    /**
     * Request codes stored in requettype so that handleKcBroadcast knows which operation a reply
     * answers.
     */
    private static final char OPERATE_SEARCH = 0x01;
    private static final char OPERATE_OPEN = 0x02;
    private static final char OPERATE_CANCEL = 0x03;
    private static final char OPERATE_RECOVER = 0x04;
    private static final char OPERATE_STOP = 0x05;
    /**
     * What-codes for mBaseHandler messages; handleBaseMessage switches on these three values.
     */
    private static final char MSG_ID_SendUpgradeMsg = 0x47;
    private static final char MSG_ID_OPERATE_FAILED = 12;
    private static final char MSG_ID_OPERATE_SUCCESS = 13;
    /**
     * Written by operateCallDisplay before each request and read when the reply arrives; a later
     * request overwrites it before an earlier reply is read.
     */
    private char requettype;
    private TextView kc_account_phoneNumber;
    private RelativeLayout rl_account_phone;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_setting_layout);
        initView();
        initTitleNavBar();
        showLeftNavaBtn(R.drawable.kc_back);
        mTitleTextView.setText(R.string.seting_title);
        RequestSender.getInstance().sendRequest(mContext, "/contacts/info", "uid", null, "com.brasanix.logic.check_contacts");
        initData();
        KcApplication.getInstance().addActivity(this);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /**
     * Caches every row and registers this activity as their click listener; the call-type,
     * update-hint and phone-number text views are filled in by initData and onResume.
     */
    private void initView() {
        kc_seting_call = (RelativeLayout) findViewById(R.id.kc_seting_call);
        kc_seting_voice_detection = (RelativeLayout) findViewById(R.id.kc_seting_voice_detection);
        kc_setting_update = (RelativeLayout) findViewById(R.id.kc_setting_update);
        kc_setting_update_hint = (TextView) findViewById(R.id.kc_setting_update_hint);
        kc_setting_about = (RelativeLayout) findViewById(R.id.kc_setting_about);
        kc_seting_calltype = (TextView) findViewById(R.id.kc_seting_calltype);
        kc_seting_autoanswer = (ImageButton) findViewById(R.id.kc_seting_autoanswer);
        kc_seting_keyboradvoice = (ImageButton) findViewById(R.id.kc_seting_keyboradvoice);
        kc_account_login_out = (RelativeLayout) findViewById(R.id.kc_account_login_out);
        kc_account_phoneNumber= (TextView) findViewById(R.id.kc_account_phoneNumber);
        kc_account_openCID_layout = (RelativeLayout) findViewById(R.id.kc_account_openCID_layout);
        cid_open_close = (ImageButton) findViewById(R.id.cid_open_close);
        course_tariff_layout = (RelativeLayout) findViewById(R.id.course_tariff_layout);
        course_help_layout = (RelativeLayout) findViewById(R.id.course_help_layout);
        rl_account_phone = (RelativeLayout) findViewById(R.id.rl_account_phone);;
        kc_seting_call.setOnClickListener(this);
        kc_seting_voice_detection.setOnClickListener(this);
        kc_setting_update.setOnClickListener(this);
        kc_setting_about.setOnClickListener(this);
        kc_seting_autoanswer.setOnClickListener(this);
        kc_seting_keyboradvoice.setOnClickListener(this);
        kc_account_login_out.setOnClickListener(this);
        kc_account_openCID_layout.setOnClickListener(this);
        cid_open_close.setOnClickListener(this);
        course_tariff_layout.setOnClickListener(this);
        course_help_layout.setOnClickListener(this);
        rl_account_phone.setOnClickListener(this);
        
    }
    
  
    /**
     * Chooses the call-type label: a stored hand_userdialvalue of "1" wins over everything else.
     * Otherwise userDialValue, which defaults to "2" when unset, picks the label; for example,
     * nothing stored gives the capacity text. A value outside "1" to "3" leaves the label from the
     * layout.
     */
    private void initData() {
        String handuserDialValue = PrefsUtil.getString(mContext,
                "hand_userdialvalue", "0");
        String userdialvalue = PrefsUtil.getString(mContext, "userDialValue", "2");
        if ("1".equals(handuserDialValue)) {
            kc_seting_calltype.setText(R.string.call_log_text10);
        } else if("1".equals(userdialvalue)){
            kc_seting_calltype.setText(R.string.call_log_text7);
        }else if ("2".equals(userdialvalue)) {
            kc_seting_calltype.setText(R.string.account_call_set_capacity);
        } else if ("3".equals(userdialvalue)) {
            kc_seting_calltype.setText(R.string.call_log_text5);
        }
        
        // Auto-answer counts as on when never stored; onClick uses the same default, so the icon
        // and the stored value agree.
        boolean autoAnswer = PrefsUtil.getBoolean(mContext,
                "call_answer_switch", true);
        if (autoAnswer) {
            kc_seting_autoanswer
                    .setBackgroundResource(R.drawable.kc_switch_open);
        } else {
            kc_seting_autoanswer
                    .setBackgroundResource(R.drawable.kc_switch_close);
        }
        
        // Keyboard sound counts as off when never stored, matching the default used in onClick.
        boolean keyboardvoice = PrefsUtil.getBoolean(mContext,
                PrefsUtil.KEY_KEYBOARD_VOICE, false);
        if (keyboardvoice) {
            kc_seting_keyboradvoice
                    .setBackgroundResource(R.drawable.kc_switch_open);
        } else {
            kc_seting_keyboradvoice
                    .setBackgroundResource(R.drawable.kc_switch_close);
        }
        kc_setting_update_hint.setText(getVersion());
        // When logged out, the logout row is hidden and the phone label reads "not logged in".
        // When logged in, it shows the stored number, or "not verified" when that is null or
        // empty.
        boolean loginTag = AppUtil.isLoggedIn(mContext);
        if(!loginTag){
            kc_account_login_out.setVisibility(View.GONE);
            kc_account_phoneNumber.setText("未登录");
        }else{
            String user_phoneNum = PrefsUtil.getString(mContext,
                    "PREFS_PHONE_NUMBER");
            if (user_phoneNum != null && !"".equals(user_phoneNum)) {
                kc_account_phoneNumber.setText(user_phoneNum);
            } else {
                kc_account_phoneNumber.setText("未验证");
            }
            // Only logged-in users query caller-display state; the reply comes back as a broadcast
            // and, as a search, only updates the switch.
            operateCallDisplay("search");
        }
    }
    
    @Override
    public void onClick(View v) {
        // Clicks that AppUtil treats as a fast double click are dropped entirely.
        if(!AppUtil.isFastDoubleClick()){
            switch (v.getId()) {
                case R.id.kc_seting_call:
                    startActivity(this, KcCallTypeSetingActivity.class);
                    break;
                case R.id.kc_seting_voice_detection:
                    // The voice-detection screen opens only when the network is available;
                    // otherwise this case does nothing.
                    if (!AppUtil.isNetworkUnavailable(mContext)) {
                        startActivity(this,
                                KcVoiceDetectionActivity.class);
                    }
                    break;
                case R.id.kc_seting_autoanswer:
                    // Flips the stored auto-answer flag and swaps the icon to match the new value.
                    if (PrefsUtil.getBoolean(mContext,
                            "call_answer_switch", true)) {
                        PrefsUtil.putBoolean(mContext,
                                "call_answer_switch", false);
                        kc_seting_autoanswer
                                .setBackgroundResource(R.drawable.kc_switch_close);
                    } else {
                        PrefsUtil.putBoolean(mContext,
                                "call_answer_switch", true);
                        kc_seting_autoanswer
                                .setBackgroundResource(R.drawable.kc_switch_open);
                    }
                    break;
                case R.id.kc_seting_keyboradvoice:
                    // Same flip-and-redraw as auto-answer, for the keyboard-sound key, which
                    // defaults to false.
                    if (PrefsUtil.getBoolean(mContext,
                            PrefsUtil.KEY_KEYBOARD_VOICE, false)) {
                        PrefsUtil.putBoolean(mContext,
                                PrefsUtil.KEY_KEYBOARD_VOICE, false);
                        kc_seting_keyboradvoice
                                .setBackgroundResource(R.drawable.kc_switch_close);
                    } else {
                        PrefsUtil.putBoolean(mContext,
                                PrefsUtil.KEY_KEYBOARD_VOICE, true);
                        kc_seting_keyboradvoice
                                .setBackgroundResource(R.drawable.kc_switch_open);
                    }
                    break;
                case R.id.kc_account_login_out:
                    // Records an analytics event, then asks for confirmation; the cleanup below
                    // runs only from the positive button.
                    MobclickAgent.onEvent(mContext, "Acc_SignIn");
                    showYesNoDialog(getResources().getString(
                            R.string.lb_alter), getResources()
                            .getString(R.string.setting_logoutsoft),
                            getResources().getString(R.string.ok), getResources()
                                    .getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // Blanks the stored id, password and phone numbers, sets the
                                    // logout flag, and resets VIP, registration-award and group
                                    // counters to their starting values.
                                    PrefsUtil.putString(mContext,
                                            "PREFS_ID_OF_KC", "");
                                    PrefsUtil.putString(mContext,
                                            "PREFS_PASSWORD_OF_KC", "");
                                    PrefsUtil.putString(mContext,
                                            "PREFS_PHONE_NUMBER", "");
                                    PrefsUtil.putString(mContext,
                                            "JKey_PBPhoneNumber", "");
                                    PrefsUtil.putBoolean(mContext,
                                            PrefsUtil.KEY_LOGOUT_FLAG, true);
                                    PrefsUtil.putString(mContext,
                                            "VipValidtime", ""); 
                                    PrefsUtil.putBoolean(mContext,
                                            "RegAwardSwitch", true);
                                    PrefsUtil.putString(mContext,
                                            "RegSurplus", "0");
                                    PrefsUtil.putString(mContext,
                                            "jkey_richmessage_groupid",
                                            "0");// 群id
                                    PrefsUtil.putString(mContext,
                                            "jkey_richmessage_sortid",
                                            "0");// 群sortid
                                    PrefsUtil.putInt(mContext,
                                            "jkey_richmessage_all_no", 0);// 群总人数
                                    // Removes stored rich-message contacts, then asks the
                                    // application to exit and clears message-service state.
                                    KcRichMessage.deleteContact(mContext);
                                    KcApplication.getInstance()
                                            .exit();
                                    MessageService.clearOnLogout(mContext);
                                    // Blanks the stored wifi session end time and session id.
                                    PrefsUtil.putString(mContext,
                                            "com.kc.wifi.end_time", "");
                                    PrefsUtil.putString(mContext,
                                            "com.kc.wifi.sessionid", "");
                                    
                                }
                            }, null, null);
                    break;
                // No server request is made here: after the optional one-second delay,
                // handleBaseMessage decides from the stored JKey_UpgradeUrl. Without network
                // nothing happens.
                case R.id.kc_setting_update:
                    if (!AppUtil.isNetworkUnavailable(mContext)) {
                        if (!updateFlag) {
                            loadProgressDialog(getResources().getString(
                                    R.string.upgrade_checking_version));
                            mBaseHandler
                                    .sendEmptyMessageDelayed(MSG_ID_SendUpgradeMsg, 1000);
                        } else {
                            mBaseHandler
                                    .sendEmptyMessage(MSG_ID_SendUpgradeMsg);
                        }
                    }
                    break;
                case R.id.kc_setting_about:
                    startActivity(this, KcAboutActivity.class);
                    break;
                // With network, the switch sends "stop" when cidFlag is true and "open" otherwise;
                // the switch icon changes only when the reply arrives. Without network, a toast is
                // shown instead.
                case R.id.cid_open_close:
                    if (!AppUtil.isNetworkUnavailable(mContext)) {
                        if (cidFlag) {
                            operateCallDisplay("stop");
                        } else {
                            operateCallDisplay("open");
                        }
                    } else {
                        mToast.show(getString(R.string.not_network_connon_msg), 0);
                    }
                    
                    break;
                case R.id.course_tariff_layout:
                    // Opens a course page by the fixed id "3015"; the help row below uses "3019".
                    AppUtil.openCoursePage("3015", mContext);
                    break;
                case R.id.course_help_layout:
                    AppUtil.openCoursePage("3019", mContext);
                    break;
                case R.id.rl_account_phone:
                    // The "update_phone" extra of 1 tells KcBindPhoneActivity it was opened to
                    // change the bound number; onResume then shows the new number.
                    Intent intent = new Intent(mContext, KcBindPhoneActivity.class);
                    intent.putExtra("update_phone", 1);
                    startActivity( intent);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Returns "V" followed by the package versionName; any exception from the package lookup gives
     * the version-unknown string instead.
     */
    public String getVersion() {//获取版本号
        String version = "";
        try {
            version = "V"+getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = getString(R.string.version_unkown);
        }
        return version;
        
    }
    
   
    
    /**
     * Reloads the phone label each time the screen comes to the front, so a number saved by
     * another screen shows without recreating this one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String user_phoneNum = PrefsUtil.getString(mContext,"PREFS_PHONE_NUMBER");
        if(user_phoneNum != null && !"".equals(user_phoneNum)){
            kc_account_phoneNumber.setText(user_phoneNum);
        }else{
            kc_account_phoneNumber.setText("未验证");
        }
    }
    
    /**
     * Any reply first dismisses the progress dialog. The "msg" extra is parsed as JSON, and the
     * integer "result" decides the path. A non-zero result is dropped silently in three cases: it
     * is -99 with no network, an open request got -1, or the request was a search. Any other
     * non-zero result posts a failure toast with "reason", for example a stop request that gets
     * result 5.
     */
    @Override
    public void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);
        dismissProgressDialog();
        String message = intent.getStringExtra("msg");
        android.os.Message m = mBaseHandler.obtainMessage();
        Bundle data = new Bundle();
        try {
            JsonObject jsonObject = new JsonObject(message);
            String result = jsonObject.getString("result");
            if (Integer.parseInt(result) != 0) {
                if ((Integer.parseInt(result)==-99&&AppUtil.isNetworkUnavailable(mContext))||((char)OPERATE_OPEN==requettype&&-1==Integer.parseInt(result))||(char)OPERATE_SEARCH==requettype) {
                    return;
                }
                data.putString("msg", jsonObject.getString("reason"));
                m.what = MSG_ID_OPERATE_FAILED;
                m.setData(data);
                mBaseHandler.sendMessage(m);
                return;
            }
            // The status and flag fields must parse as integers; a missing or non-numeric field
            // throws into the catch below.
            String status = jsonObject.getString("status");
            int statu = Integer.parseInt(status);
            String flagstr = jsonObject.getString("flag");
            int flag = Integer.parseInt(flagstr);
            // A search changes only the switch. A non-zero status records that caller display was
            // opened and saves renewal_time, and it returns without a toast.
            if(requettype == (char)OPERATE_SEARCH){
                boolean open = false;
                if(statu != 0){
                    open=true;
                    PrefsUtil.putBoolean(mContext,"IsHadOpenedCallDispaly",true);
                    PrefsUtil.putString(mContext,"ValidityTime",jsonObject.getString("renewal_time"));
                }
                callDisplayState(statu,flag,open);
                return;
            }else if (requettype == (char)OPERATE_OPEN) {
                PrefsUtil.putBoolean(mContext,"IsHadOpenedCallDispaly",true);
                PrefsUtil.putString(mContext,"ValidityTime",jsonObject.getString("renewal_time"));
                callDisplayState(statu,flag, true);
                data.putString("msg",getResources().getString(R.string.call_display_haveopen));
                m.what = MSG_ID_OPERATE_SUCCESS;
            }else if (requettype == (char)OPERATE_CANCEL) {
                callDisplayState(statu, flag, true);
                data.putString("msg", getResources().getString(R.string.call_renew_haveclose));
                m.what = MSG_ID_OPERATE_SUCCESS;
            }else if(requettype == (char)OPERATE_RECOVER){
                callDisplayState(statu, flag, true);
                data.putString("msg",getResources().getString(R.string.call_renew_haveopen));
                m.what = MSG_ID_OPERATE_SUCCESS;
            }else if (requettype == (char)OPERATE_STOP) {
                callDisplayState(statu, flag, false);
                data.putString("msg",getResources().getString(R.string.call_display_haveclose));
                m.what = MSG_ID_OPERATE_SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (requettype == (char)OPERATE_OPEN) {
                data.putString("msg", getResources().getString(R.string.call_display_openfail));
                m.what = MSG_ID_OPERATE_FAILED;
            }else if (requettype == (char)OPERATE_CANCEL) {
                data.putString("msg",getResources().getString(R.string.call_display_close_renewfail));
                m.what = MSG_ID_OPERATE_FAILED;
            }else if (requettype == (char)OPERATE_STOP) {
                data.putString("msg",getResources().getString(R.string.call_display_closefail));
                m.what = MSG_ID_OPERATE_FAILED;
            }
        }
        // Reached by successful open, cancel, recover and stop replies and by the catch; search
        // replies and non-zero results have already returned.
        m.setData(data);
        mBaseHandler.sendMessage(m);
    }
    
    /**
     * Only statu moves the switch: 1 turns it on and sets cidFlag. Both 0 and 2 turn it off and
     * clear cidFlag, and any other value leaves both unchanged.
     */
    private void callDisplayState(int statu,int flag,boolean open){
        switch (statu) {
            case 0:
                // Status 0 has the same effect whether or not caller display was opened before.
                if(PrefsUtil.getBoolean(mContext, "IsHadOpenedCallDispaly", false)){
                    cid_open_close.setBackgroundResource(R.drawable.kc_switch_close);
                    cidFlag = false;
                }else{
                    cidFlag = false;
                    cid_open_close.setBackgroundResource(R.drawable.kc_switch_close);
                }
                break;
            case 1:
                cidFlag = true;
                cid_open_close.setBackgroundResource(R.drawable.kc_switch_open);
                break;
            case 2:
               cidFlag = false;
                cid_open_close.setBackgroundResource(R.drawable.kc_switch_close);
                break;
            default:
                break;
        }
    }
    
    /**
     * Success and failure both toast the "msg" string from the message bundle. The upgrade message
     * dismisses the progress dialog and treats a stored URL longer than five characters as an
     * available update. In that case it offers a dialog with the stored upgrade info; otherwise it
     * shows a fixed already-latest-version toast.
     */
    @Override
    public void handleBaseMessage(android.os.Message msg) {
        super.handleBaseMessage(msg);
        switch (msg.what) {
            case MSG_ID_OPERATE_SUCCESS:
                mToast.show(msg.getData().getString("msg"), 0);
                break;
            case MSG_ID_OPERATE_FAILED:
                mToast.show(msg.getData().getString("msg"), 0);
                break;
            case MSG_ID_SendUpgradeMsg:
                dismissProgressDialog();
                if (PrefsUtil.getString(mContext, "JKey_UpgradeUrl").length() > 5) {
                    
                    showYesNoDialog(
                            getResources().getString(R.string.upgrade_check_title),
                            PrefsUtil.getString(mContext, "JKey_UpgradeInfo"),
                            getResources().getString(R.string.ok), getResources()
                                    .getString(R.string.cancel),
                            new okUpgradeBtnListener(),
                            new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            }, null);
                } else {
                    mToast.show("您的免费wifi电话版本已是最新版本，无需升级！", 0);
                }
                break;
        }
    }
    
    /**
     * Positive button of the upgrade dialog; starts the download from the stored URL.
     */
    class okUpgradeBtnListener implements DialogInterface.OnClickListener {
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            startUpdateApk();
        }
    }
    
    /**
     * Reads JKey_UpgradeUrl again at click time, so the download uses whatever URL is stored then.
     */
    final void startUpdateApk() {
        new ApkDownloader(mContext).download(PrefsUtil.getString(mContext, "JKey_UpgradeUrl"), true, null);
    }
    
    /**
     * Drops any current receiver before registering a new one for "action_openservice", so at most
     * one receiver from this method is live. The request's last argument is that same action
     * string. The operate value goes as the "operate" parameter.
     */
    private void sendRequestService(String operaterType) {
        unregisterKcBroadcast();
        IntentFilter openService = new IntentFilter();
        openService.addAction("action_openservice");
        kcBroadcastReceiver = new KcBroadcastReceiver();
        registerReceiver(kcBroadcastReceiver, openService);
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("operate", operaterType);
        RequestSender.getInstance().sendRequest(mContext, "/user/show_num", "uid", map,
                "action_openservice");
    }
    
    /**
     * Maps the operation word to its request code before sending, so requettype is set before any
     * reply can arrive. A word outside the five known ones leaves requettype as it was but still
     * sends the request.
     */
    private void operateCallDisplay(String operaterType) {
        String showMsg = "";
        if ("search".equals(operaterType)) {
            requettype = (char)OPERATE_SEARCH;
            showMsg = getString(R.string.loading_special_info);
        }else if ("open".equals(operaterType)) {
            requettype = (char)OPERATE_OPEN;
            showMsg = getString(R.string.call_display_turnningmsg);
        }else if ("cancel".equals(operaterType)) {
            requettype = (char)OPERATE_CANCEL;
            showMsg = getString(R.string.call_display_cancelmsg);
        }else if ("recover".equals(operaterType)) {
            requettype = (char)OPERATE_RECOVER;
            showMsg = getString(R.string.call_display_recovermsg);
        }else if ("stop".equals(operaterType)) {
            requettype = (char)OPERATE_STOP;
            showMsg = getString(R.string.turnning_off_msg);
        }
        sendRequestService(operaterType);
    }
}
