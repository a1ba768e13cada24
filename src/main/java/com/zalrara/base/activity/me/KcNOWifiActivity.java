/*
 * Activity screen for a free-WiFi feature. On create it asks the server for the user's WiFi
 * packages and waits for a VIP-status broadcast. A VIP user then gets a scan that polls for a WiFi
 * connection; anyone else gets a recharge dialog. The broadcast receivers parse JSON replies into
 * handler messages, and handleBaseMessage is the one place that updates the views, so network
 * results and polling timers reach the UI through mBaseHandler. Fields isvip, lefttime and
 * wifiSurplusTime are written by the receivers and read by the handler and the click logic. The
 * button's current text serves as the screen's state, which onClick compares against string
 * resources to choose what a tap does.
 */
package com.zalrara.base.activity.me;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.AppUtil;
import com.gl.la.AppConfig2;
import com.gl.la.PrefsUtil;
import com.gl.la.JsonArray;
import com.gl.la.JsonObject;
import com.gl.la.RequestSender;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.widgets.WifiAdmin;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

/**
 * The activity is its own click listener, so the two layout rows and the button registered in
 * initView all arrive in onClick below.
 */
public class KcNOWifiActivity extends LaBaseActivity implements View.OnClickListener {

    private RelativeLayout course_tariff_layout;
    private RelativeLayout course_opinion_tickling_layout;
    private ImageView iv_wifi_anim;// wifi动画控件
    private AnimationDrawable anim;// wifi动画
    private TextView tv_wifi_type;
    private Button btn_wifi;
    private TextView tv_minutes_remaining;
    /**
     * Counts polling rounds of MSG_ISHAVE_CHINANET. On the round where it equals 10, polling stops
     * and the not-found state is shown.
     */
    private int how_s = 0;
    /**
     * Text for tv_minutes_remaining. It keeps this placeholder until a package reply sets a minute
     * count or the unlimited text.
     */
    private String wifiSurplusTime = "无";
    /**
     * Message codes declared as char. In the switch they widen to int, so 300 and 400 sit beside
     * the int codes without colliding.
     */
    public final char MSG_ID_CheckWifiBalanceSucceed = 300;
    public final char MSG_ID_CheckIsVip = 400;
    private final char MSG_ID_CheckBalanceFail = 91;
    private static final int MSG_CTWIFIAPI_LOGINSTATUS = 100;// 已连接wifi，显示当前热点
    private static final int MSG_CTWIFIAPI_LOGINRESULT = 101;
    private static final int MSG_UPDATE_TIMER = 201;// 上传wifi报告
    private static final int MSG_ISHAVE_CHINANET = 110;// 判断是否有连接WIFI
    private static final int MSG_HAVE_CHINANET = 111;// 有连接中国电信wifi
    private static final int MSG_NOT_HAVE_CHINANET = 112;// 没有连接中国电信wifi
    private static final int MSG_NOT = 113;// 显示提示信息

    /**
     * Remaining time in milliseconds as parsed from the server's left_time, or Long.MAX_VALUE for
     * an unlimited package. It stays 0 if no package is in use.
     */
    private Long lefttime=0L;
    /**
     * Set only by the is_VIP receiver. Until that reply arrives it is false, so a button tap opens
     * the recharge dialog.
     */
    boolean isvip=false;
    /**
     * 初始化wifi动画
     *
     */
    private void initAnim() {
        // Schedules the first polling round one second later. Each round then reschedules itself
        // in handleBaseMessage.
        mBaseHandler.sendEmptyMessageDelayed(MSG_ISHAVE_CHINANET, 1000);
        iv_wifi_anim.setBackgroundResource(R.drawable.free_wifi_animation);
        // The background must be set first so that getBackground returns the animation-list
        // drawable that the cast expects.
        anim = (AnimationDrawable) iv_wifi_anim.getBackground();
        anim.start();
    }

    private void initView() {
        course_tariff_layout = (RelativeLayout) findViewById(R.id.course_tariff_layout);
        course_opinion_tickling_layout = (RelativeLayout) findViewById(R.id.course_opinion_tickling_layout);
        iv_wifi_anim = (ImageView) findViewById(R.id.iv_wifi_anim);
        tv_wifi_type = (TextView) findViewById(R.id.tv_wifi_type);
        tv_minutes_remaining = (TextView) findViewById(R.id.tv_minutes_remaining);
        btn_wifi = (Button) findViewById(R.id.btn_wifi);

        course_tariff_layout.setOnClickListener(this);
        course_opinion_tickling_layout.setOnClickListener(this);
        btn_wifi.setOnClickListener(this);
    }

    /**
     * Requests the package list. The reply comes back as a broadcast that handleKcBroadcast turns
     * into a balance message.
     */
    private void searchBalance() {
        // Drops any earlier receiver so that repeated calls do not leave duplicates registered.
        unregisterKcBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_wifi_query_pkg");
        kcBroadcastReceiver = new KcBroadcastReceiver(this);
        registerReceiver(kcBroadcastReceiver, filter);
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("zip_pkg", "true");
        // The last argument is the action the reply is expected under, matching the filter
        // registered above.
        RequestSender.getInstance().sendRequest(mContext, "/wifi/query_pkg", "uid", params, "action_wifi_query_pkg");

        MessageService.getInstance().queryStatus(mContext);
    }

    /**
     * 上传wifi报告
     *
     */
    private void sendWifiReport(String pid) {
        // Global counter of reports. The first report stores a new session id of the current
        // millis, and later reports reuse it, so one run's reports share a sessionid and carry
        // increasing order values.
        AppConfig2.reportCount++;
        Hashtable<String, String> params = new Hashtable<String, String>();
        if (AppUtil.isEmpty(pid)) {
            params.put("pid", pid);
        }
        if (AppConfig2.reportCount == 1) {
            PrefsUtil.putString(mContext, "com.kc.wifi.sessionid",
                    "" + System.currentTimeMillis());
        }
        params.put("order", AppConfig2.reportCount + "");
        params.put("upload_time", String.valueOf(System.currentTimeMillis()));

        String sessionId;
        try {
            // Hashtable rejects null values, so if no session id is stored the put throws. The
            // catch then also skips the imsi entry.
            sessionId = PrefsUtil.getString(mContext, "com.kc.wifi.sessionid");
            params.put("sessionid", sessionId);
            String[] imsis = AppUtil.getImsiImei(mContext);
            if (imsis != null && imsis.length > 0) {
                params.put("imsi", imsis[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestSender.getInstance().sendRequest(mContext, "/wifi/report", "uid", params, "action_wifi_report");
    }


    /**
     *  扫描wifi
     */
    private void startScan(){
        // Turns the radio on. If no connection exists yet it starts the polling animation;
        // otherwise it jumps straight to the connected state.
        new WifiAdmin(mContext).openWifi();
        if (!AppUtil.isWifiConnected(mContext)) {
            initAnim();
        } else {
            btn_wifi.setTextColor(resource.getColor(R.color.white));
            mBaseHandler.sendEmptyMessage(MSG_CTWIFIAPI_LOGINSTATUS);
        }
    }
    @Override
    public void handleBaseMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_TIMER:
                sendWifiReport("");
                break;
            case MSG_ISHAVE_CHINANET:
                // 判断是否已经连接wifi
                tv_wifi_type.setText(R.string.free_wifi);
                btn_wifi.setText(R.string.free_wifi1);
                btn_wifi.setTextColor(resource.getColor(R.color.transparent_white));
                btn_wifi.setEnabled(false);
                if (AppUtil.isWifiConnected(mContext)) {
                    Logger.log("beibei", "已连接到wifi");
                    btn_wifi.setTextColor(resource.getColor(R.color.white));
                    mBaseHandler.sendEmptyMessage(MSG_CTWIFIAPI_LOGINSTATUS);
                } else {
                    if (how_s==10) {
                        how_s = 0;
                        // Clears any pending round so a stray one cannot restart the search look.
                        mBaseHandler.removeMessages(MSG_ISHAVE_CHINANET);
                        mBaseHandler.sendEmptyMessage(MSG_NOT_HAVE_CHINANET);
                    }else {
                        mBaseHandler.sendEmptyMessageDelayed(MSG_ISHAVE_CHINANET, 1000);
                    }
                }
                how_s++;
                break;
            case MSG_HAVE_CHINANET:
                tv_wifi_type.setText(R.string.free_wifi_yes);
                iv_wifi_anim.setBackgroundResource(R.drawable.wifi_not);
                btn_wifi.setBackgroundResource(R.drawable.btn_wifi_selecter);
                btn_wifi.setTextColor(resource.getColor(R.color.white));
                btn_wifi.setText(R.string.free_wifi1);
                btn_wifi.setEnabled(true);
                break;
            case MSG_CTWIFIAPI_LOGINSTATUS:

                // 已经连接wifi，显示当前热点
                mBaseHandler.removeMessages(MSG_ISHAVE_CHINANET);
                iv_wifi_anim.setBackgroundResource(R.drawable.wifi_four);
                WifiAdmin wifiAdmin = new WifiAdmin(mContext);
                String str = wifiAdmin.getSSID();
                tv_wifi_type.setVisibility(View.INVISIBLE);
                // When the SSID equals the designated hotspot name, the button gets free_wifi2
                // text, which onClick treats as disconnect, and one report is sent right away.
                if (str.equals(resource.getString(R.string.free_wifi3))) {
                    btn_wifi.setText(R.string.free_wifi2);
                    mBaseHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
                } else {

                    // Any other network gives text that matches no resource, so a tap falls
                    // through to the last branch of onClick.
                    btn_wifi.setText("  已连接 " + str + "  ");

                }
                btn_wifi.setEnabled(true);
                break;
            case MSG_NOT_HAVE_CHINANET:
                tv_wifi_type.setText(R.string.free_wifi_no);
                iv_wifi_anim.setBackgroundResource(R.drawable.wifi_not);
                btn_wifi.setTextColor(resource.getColor(R.color.white));
                btn_wifi.setBackgroundResource(R.drawable.free_internet_down);
                btn_wifi.setText(R.string.free_wifi_again);
                btn_wifi.setEnabled(true);
                break;
            case MSG_NOT:
                mToast.show(msg.obj.toString());
                break;
            case MSG_ID_CheckIsVip:
                // Closes the loading dialog opened in onCreate. A VIP user starts scanning; anyone
                // else is offered a recharge.
                dismissProgressDialog();
                if (isvip) {
                    startScan();
                }else{
                    btn_wifi.setText("立即搜索");
                    showDialogCallSetting(mContext);
                }

                break;

            case MSG_CTWIFIAPI_LOGINRESULT:

                break;
            case MSG_ID_CheckBalanceFail:
                // Only closes the progress dialog; the failure text in the Bundle is not displayed
                // here.
                dismissProgressDialog();
                break;
            case MSG_ID_CheckWifiBalanceSucceed:
                // Example: lefttime of 240000 ms gives 240 s, which is under 300, so a disconnect
                // is posted 240 s later. An unlimited package (Long.MAX_VALUE) schedules nothing.
                // When lefttime stays 0, the disconnect is posted with no delay.
                tv_minutes_remaining.setText(wifiSurplusTime);
                if (lefttime / 1000 < 300) {
                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MessageService.getInstance().disconnect(mContext, "");
                        }
                    }, lefttime);

                }
                break;
            default:
                break;
        }
        super.handleBaseMessage(msg);
    }

    @Override
    public void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);

        String jStr = intent.getStringExtra("msg");
        Logger.log("beibei", " jStr" + jStr);
        String action = intent.getAction();
        Message msg = mBaseHandler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            JsonObject jObj = new JsonObject(jStr);

            String result = jObj.getString("result");
            if (result.equals("0")) {
                if (action.equals("action_wifi_query_pkg")) {
                    try {
                        JsonArray packageList = jObj.getJsonArray("package_list");

                        int pkgNum = packageList.length();
                        for (int d = 0; d < pkgNum; d++) {
                            // The loop stops at the first null entry. Every package marked
                            // using="true" overwrites the shared values, so the last such package
                            // wins.
                            JsonObject pkg = (JsonObject) packageList.get(d);
                            if (pkg == null) {
                                break;
                            }
                            String left_time = pkg.getString("left_time");
                            String using = pkg.getString("using");
                            if (!AppUtil.isEmpty(using) && using.equals("true")) {


                                // "-1" marks an unlimited package. Otherwise the value is parsed
                                // as milliseconds: 180000 gives 3 minutes.
                                if (!left_time.equals("-1")) {
                                    // A non-numeric left_time throws NumberFormatException, which
                                    // the inner catch turns into a balance failure.
                                    lefttime = Long.parseLong(left_time);
                                    long min = Long.parseLong(left_time) / 1000 / 60;
                                    wifiSurplusTime = min + "分钟";
                                } else {
                                    lefttime = Long.MAX_VALUE;
                                    wifiSurplusTime = "不限时免费使用";
                                }

                            }
                        }
                        // Success is reported even when no package is in use, in which case the
                        // previous values are shown.
                        msg.what = MSG_ID_CheckWifiBalanceSucceed;
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putString("msg", getResources().getString(R.string.servicer_busying));
                        msg.what = MSG_ID_CheckBalanceFail;
                    }
                }
            } else {
                bundle.putString("msg", jObj.getString("reason"));
                msg.what = MSG_ID_CheckBalanceFail;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("msg", getResources().getString(R.string.servicer_busying));
            msg.what = MSG_ID_CheckBalanceFail;
        }
        msg.setData(bundle);
        mBaseHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        // 判断是否为连点
        if (!AppUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.btn_wifi:
                    if (!AppUtil.isNotLoggedIn(mContext)) {
                        if (!isvip) {
                            showDialogCallSetting(mContext);
                        }else{
                            if (btn_wifi.getText().toString().equals(resource.getString(R.string.free_wifi_again))) {
                                startScan();
                                mToast.show("重新扫描");
                                MobclickAgent.onEvent(mContext,"WIFI_SearchWiFi");
                            } else if (btn_wifi.getText().toString().equals(resource.getString(R.string.free_wifi1))) {
                                // This branch only shows a progress dialog and a toast.
                                loadProgressDialog("连接免费wifi中");
                                mToast.show("登录热点");
                                MobclickAgent.onEvent(mContext,"WIFI_linkWiFi");

                            } else if (btn_wifi.getText().toString().equals(resource.getString(R.string.free_wifi2))) {
                                mToast.show("断开WIFI");
                                MessageService.getInstance().disconnect(mContext, "");
                                MobclickAgent.onEvent(mContext,"WIFI_break");
                            } else {
                                MobclickAgent.onEvent(mContext,"WIFI_SearchWiFi");
                            }
                        }

                    }

                    break;
                case R.id.course_tariff_layout:
                    AppUtil.openPage("2000", mContext);
                    break;

                case R.id.course_opinion_tickling_layout:
                    Intent intent = new Intent();
                    // The web page receives a three-element array: the title, an empty string, and
                    // the stored business URL.
                    String html = PrefsUtil.getString(mContext, PrefsUtil.KEY_ABOUT_BUSINESS_URL);
                    intent.putExtra("AboutBusiness", new String[]{ mContext.getString(R.string.my_tv3), "", html });
                    intent.setClass(mContext, WeiboShareWebViewActivity.class);
                    startActivity(mContext, intent);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_activity_free_wifi);
        MobclickAgent.onEvent(mContext,"WIFI_GetInto");
        initTitleNavBar();
        mTitleTextView.setText(R.string.my_tv3);
        showLeftNavaBtn(R.drawable.kc_back);

        initView();
        searchBalance();

        registerReceiver(is_VIP, new IntentFilter("action.isvip"));
        loadProgressDialog("加载中");
        KcApplication.getInstance().addActivity(this);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        try {
            if (kcBroadcastReceiver != null) {
                unregisterReceiver(kcBroadcastReceiver);
            }
            if (is_VIP != null)
                unregisterReceiver(is_VIP);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reads is_vip == "y" from a result-0 reply. A non-zero result or a parse error sends a
     * balance failure instead, so isvip keeps its earlier value.
     */
    private BroadcastReceiver is_VIP = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String jStr = intent.getStringExtra("msg");
            Message msg = mBaseHandler.obtainMessage();
            Bundle bundle = new Bundle();
            try {
                JsonObject jObj = new JsonObject(jStr);

                String result = jObj.getString("result");
                if (result.equals("0")) {
                    isvip=jObj.getString("is_vip").equals("y");
                    msg.what = MSG_ID_CheckIsVip;
                } else {
                    bundle.putString("msg", jObj.getString("reason"));
                    msg.what = MSG_ID_CheckBalanceFail;
                }
            } catch (Exception e) {
                e.printStackTrace();
                bundle.putString("msg", getResources().getString(R.string.servicer_busying));
                msg.what = MSG_ID_CheckBalanceFail;
            }
            msg.setData(bundle);
            mBaseHandler.sendMessage(msg);

        }
    };

    /**
     * Shows a bottom sheet offering a recharge. The call-back button is hidden, and the soft-phone
     * button opens page "2000", like the tariff row, without closing the sheet.
     */
    public void showDialogCallSetting(final Context context) {
        // 声明一个自定义的对话框
        final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
        // 布置布局
        View view = View.inflate(context, R.layout.dlog_select_call, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btnSoftPhone = (Button) view.findViewById(R.id.btn_soft_phone);
        Button btnCallBack = (Button) view.findViewById(R.id.btn_call_back);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        tvContent.setText(R.string.free_wifi_dialog_msg);
        btnSoftPhone.setText(R.string.free_wifi_dialog_msg1);
        btnCallBack.setVisibility(View.GONE);

        btnSoftPhone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!AppUtil.isFastClick()) {
                    AppUtil.openPage("2000",context);
                    MobclickAgent.onEvent(context,"WIFI_Recharge");
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!AppUtil.isFastClick()) {
                    dialog.dismiss();
                    MobclickAgent.onEvent(context,"WIFI_CancelRecharge");
                }

            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP);
        lp.x = 0; // 新位置X坐标
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Measuring with UNSPECIFIED gives the view's natural height before it is attached, which
        // the position and height below depend on.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // With TOP gravity, y is an offset from the top edge, so the sheet sits at the bottom. For
        // example, a screen 1920 high and a view 600 high give y = 1320.
        lp.y = AppConfig2.screenHeight - view.getMeasuredHeight(); // 新位置Y坐标

        lp.width = AppConfig2.screenWidth; // 宽度
        lp.height = view.getMeasuredHeight(); // 高度
        lp.alpha = 1f; // 透明度
        window.setAttributes(lp);
        // Slides the content up from a full screen height below its place to its final position
        // over 500 ms.
        TranslateAnimation ta = new TranslateAnimation(0, 0, AppConfig2.screenHeight, 0);
        ta.setDuration(500);
        view.startAnimation(ta);
        dialog.show();
        // Set after show. Back or a touch outside cancels the dialog and also dismisses it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog2) {
                dialog.dismiss();
                dialog.cancel();
            }
        });

    }
}
