/*
 * Shows the user's account balance and VIP state, and links to the balance detail page and several
 * other pages. onCreate builds the views and, when the network is up and no login is needed, sends
 * a wallet request whose reply comes back as a broadcast with action "action_search_balance".
 * handleKcBroadcast parses that JSON reply into balanceData and saved config, then posts message
 * 90 (success) or 91 (error) to mBaseHandler. handleBaseMessage turns those messages into screen
 * text. balanceData, surplusTime and expTime are filled by the parse and later handed to
 * KcBalanceActivity when the balance button is clicked.
 */
package com.zalrara.base.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.v100.LogUtil;
import com.gl.v100.CommonUtil;
import com.gl.v100.UserConfig;
import com.gl.v100.HttpRequestHelper;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户余额界面
 */
public class WifiAccountActivity extends KcBaseActivity implements View.OnClickListener {

    public final char endMarker = 'Z';
    private final char startMarker = '[';
    /** 余额title信息 **/
    private TextView balanceText, vipStateText, surplusText;
    /** 开通vip按钮 **/
    private Button vipButton, balanceButton;
    /** title图标 **/
    private RelativeLayout freeCallLayout, freeWifiLayout, vipNetLayout, iconLayout;
    /** 查询余额返回的实体 **/
    private Bundle balanceData = null;
    /** 套餐剩余时间串 **/
    private String surplusTime = "0";
    /** 套餐到期时间 **/
    private String expTime = "";
    /** 余额数据只在第一次进入余额页时传递 **/
    private boolean extrasPending = true;

    /**
     * 页面初始化
     */
    private void initViews() {

        // These lookups need the layout to be set first; onCreate calls setContentView before
        // initViews.
        balanceText = (TextView) findViewById(R.id.tv_balance);
        surplusText = (TextView) findViewById(R.id.tv_balance_surplus);
        vipStateText = (TextView) findViewById(R.id.kc_account_vipState);

        vipButton = (Button) findViewById(R.id.kc_account_vip_layout);
        balanceButton = (Button) findViewById(R.id.kc_account_balance_layout);
        iconLayout = (RelativeLayout) findViewById(R.id.rl_icon);
        freeCallLayout = (RelativeLayout) findViewById(R.id.rl_free_call);
        freeWifiLayout = (RelativeLayout) findViewById(R.id.rl_free_wifi);
        vipNetLayout = (RelativeLayout) findViewById(R.id.rl_vip_net);
        findViewById(R.id.rl_vip_show_number).setOnClickListener(this);
        findViewById(R.id.rl_vip_people).setOnClickListener(this);

        balanceButton.setOnClickListener(this);
        vipButton.setOnClickListener(this);
        freeCallLayout.setOnClickListener(this);
        freeWifiLayout.setOnClickListener(this);
        vipNetLayout.setOnClickListener(this);

    }

    /**
     * 判断网络，查询余额
     */
    private void checkAndQueryBalance() {
        // Offline shows a toast; if login is needed, nothing is sent and no progress dialog
        // appears.
        if (CommonUtil.isNetworkAvailable(mContext)) {
            if (!CommonUtil.needLogin(mContext)) {
                // The dialog is dismissed in handleBaseMessage for messages 90 and 91, or directly
                // for result "-99".
                loadProgressDialog("查询中...");
                requestBalance();
            }
        } else {
            mToast.show(resource.getString(R.string.login_prompt2));
        }
    }

    /**
     * 查询余额
     */
    private void requestBalance() {
        // Runs before a new receiver is assigned to kcBroadcastReceiver, the field onDestroy later
        // unregisters.
        unregisterKcBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        // This action must equal the last argument passed to request, or the reply never reaches
        // handleKcBroadcast.
        intentFilter.addAction("action_search_balance");
        kcBroadcastReceiver = new KcBroadcastReceiver(this);
        registerReceiver(kcBroadcastReceiver, intentFilter);
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("zip_pkg", "true");
        HttpRequestHelper.getInstance().request(mContext, "/user/wallet", "uid", params,
                "action_search_balance");
    }

    /**
     * Receives the messages handleKcBroadcast posts through mBaseHandler: 90 reads the parsed
     * balanceData, and 91 carries an error text under "msg".
     */
    @Override
    public void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        switch (msg.what) {
            case 90:
                dismissProgressDialog();

                // The first text set on balanceText is the formatted balance. It is replaced by
                // the VIP text when a valid VIP date is saved. The zero-balance check below runs
                // last and wins. For example, balance "0.00" with current_time "120" shows
                // my_bill_text19 formatted with "120", even for a VIP.
                if (balanceData != null) {
                    // Read from saved config, not from the reply. An empty or missing server value
                    // leaves the earlier saved value in place.
                    String vip_validtime = UserConfig.getString(mContext,
                            "VipValidtime");
                    String total_balance = String.format(
                            resource.getString(R.string.my_bill_text8),
                            balanceData.getString("balance"));
                    String current_time = balanceData.getString("current_time");
                    // current_time is only stored when a package has using equal to "true", so it
                    // falls back to "0" here.
                    if (CommonUtil.isEmpty(current_time)) {
                        current_time = "0";
                    }
                    LogUtil.log("beibei", "  balance===" + total_balance);
                    balanceText.setText(total_balance);
                    if (!CommonUtil.isEmpty(vip_validtime) && CommonUtil.isDateValid(vip_validtime)) {
                        balanceText.setText(R.string.my_bill_text14);
                        balanceText.setTextColor(resource
                                .getColor(R.color.tv_balance_color));
                        vipStateText.setTextColor(resource
                                .getColor(R.color.gree_btn_select_color));
                        surplusText.setVisibility(View.VISIBLE);
                        surplusText.setText(String.format(
                                resource.getString(R.string.my_bill_surplus_time),
                                vip_validtime.substring(0, 10)));

                        iconLayout
                                .setBackgroundDrawable(resource
                                        .getDrawable(R.drawable.yes_vip));
                        vipButton.setText(R.string.my_bill_text15);
                    }

                    // Exact string match: a balance sent as "0" or "0.0" skips this branch.
                    if (balanceData.getString("balance").equals("0.00")) {
                        if (current_time.equals("0")) {
                            balanceText.setText(total_balance);
                        } else {
                            balanceText.setText(String.format(
                                    resource.getString(R.string.my_bill_text19),
                                    current_time));
                        }
                    }
                }

                break;
            case 91:
                dismissProgressDialog();
                String msg_ab = msg.getData().getString("msg");
                mToast.show(msg_ab, Toast.LENGTH_SHORT);
                break;

            default:
                break;
        }
    }

    @Override
    public void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);
        String msg = intent.getStringExtra("msg");
        Message msgHandler = mBaseHandler.obtainMessage();

        // A fresh bundle is made on every reply, including failed ones. After an error,
        // balanceData is empty rather than null.
        balanceData = new Bundle();
        Bundle bundle = new Bundle();
        try {
            // JSONObject.getString throws when a key is missing. Any required field absent from a
            // success reply sends the whole parse to the catch, which reports the server-busy
            // text.
            JSONObject object = new JSONObject(msg);
            String result = object.getString("result");
            if (result.equals("0")) {
                String callBalance = object.getString("basicbalance");
                balanceData.putString("basicbalance", callBalance);
                String balance = object.getString("balance");
                balanceData.putString("balance", balance);

                String validdate = object.getString("valid_date");
                // Dates are cut to their first 10 characters unless the server sent the recharge
                // prompt text instead of a date.
                if (!validdate.startsWith("请尽快充值")) {
                    validdate = validdate.substring(0, 10);
                }
                balanceData.putString("valid_date", validdate);

                String vip_validtime = object.getString("vip_validtime");
                String giftBalance = object.getString("giftbalance");
                balanceData.putString("giftbalance", giftBalance);

                String calltime = object.getString("calltime");
                balanceData.putString("callTime", calltime);

                String additionSms = object.getString("balance_info");
                balanceData.putString("balance_info", additionSms);

                UserConfig.putString(mContext, "total_balance", balance);
                UserConfig.putString(mContext, "BASICBALANCE", callBalance);
                UserConfig.putString(mContext, "GIFTBALANCE", giftBalance);

                // An invalid date clears the saved VIP time. An empty value leaves it unchanged.
                if (vip_validtime != null && !"".equals(vip_validtime)) {
                    if (CommonUtil.isDateValid(vip_validtime)) {
                        UserConfig.putString(mContext, "VipValidtime",
                                vip_validtime);
                    } else {
                        UserConfig.putString(mContext, "VipValidtime", "");
                    }
                }

                // Each package is flattened into unit as six strings in a fixed order: name,
                // call_time, eff_time, exp_time, count, using. Two packages give 12 entries, and
                // readers of "taocan" must step by six.
                JSONArray array = object.getJSONArray("packagelist");
                int length = array.length();
                JSONObject jsobtemp;
                ArrayList<String> unit = new ArrayList<String>();
                for (int i = 0; i < length; i++) {
                    jsobtemp = (JSONObject) array.get(i);
                    if (jsobtemp == null) {
                        break;
                    }
                    String packagename = jsobtemp.getString("packagename");
                    if ("".equals(packagename)) {
                        String back = getResources().getString(
                                R.string.call_back);
                        packagename = packagename.replace(back, "");
                    }

                    unit.add(packagename);
                    String calltimes = jsobtemp.getString("call_time");
                    unit.add(calltimes);
                    String effTime = jsobtemp.getString("eff_time");
                    unit.add(effTime);
                    // Overwritten on every loop pass, so expTime ends as the last package's
                    // exp_time.
                    expTime = jsobtemp.getString("exp_time");
                    unit.add(expTime);
                    String count = jsobtemp.getString("count");
                    unit.add(count);
                    String using = jsobtemp.getString("using");
                    unit.add(using);
                    // Only a package marked using "true" sets surplusTime and current_time. If
                    // several are marked, the last one wins.
                    if (!CommonUtil.isEmpty(using) && using.equals("true")) {
                        surplusTime = String.format(
                                resource.getString(R.string.my_bill_surplus),
                                calltimes);
                        balanceData.putString("current_time", calltimes);
                    }
                }
                balanceData.putStringArrayList("taocan", unit);
                msgHandler.what = 90;
            } else {
                // Result "-99" with a pending login ends here with no message posted. Otherwise it
                // falls through to report the server's reason.
                if (result.equals("-99")) {
                    dismissProgressDialog();
                    if (CommonUtil.needLogin(mContext)) {
                        return;
                    }
                }
                String reason = object.getString("reason");
                bundle.putString("msg", reason);
                msgHandler.what = 91;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("msg", getResources().getString(R.string.servicer_busying));
            msgHandler.what = 91;
        }
        // On success this bundle is empty; the parsed data travels through the balanceData field
        // instead.
        msgHandler.setData(bundle);
        mBaseHandler.sendMessage(msgHandler);

    }

    @Override
    public void onClick(View v) {
        // Clicks that isFastDoubleClick flags are ignored entirely, including the analytics event.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.kc_account_balance_layout:
                    if (CommonUtil.checkLogin("请先登录", mContext)) {
                        Intent intent2 = new Intent(mContext,
                                KcBalanceActivity.class);
                        // Extras are attached only on the first logged-in tap, even if the balance
                        // reply has not arrived yet. Later taps open KcBalanceActivity without
                        // them.
                        if (extrasPending) {
                            intent2.putExtra("balance_data", balanceData);
                            intent2.putExtra("surplusTime", surplusTime);
                            intent2.putExtra("exp_time", expTime);
                            extrasPending = false;
                        }
                        startActivity(intent2);
                    }
                    // Logged for every accepted tap on this button, whether or not the login check
                    // passed.
                    MobclickAgent.onEvent(mContext, "Acc_Balance");
                    break;
                case R.id.kc_account_vip_layout:
                    CommonUtil.jumpToPage("2000", mContext);
                    break;
                // Five different layouts lead to the same page code "4008".
                case R.id.rl_vip_show_number:
                    CommonUtil.jumpToPage("4008", mContext);
                    break;
                case R.id.rl_vip_people:
                    CommonUtil.jumpToPage("4008", mContext);
                    break;

                case R.id.rl_free_call:
                    CommonUtil.jumpToPage("4008", mContext);
                    break;
                case R.id.rl_free_wifi:
                    CommonUtil.jumpToPage("4008", mContext);
                    break;
                case R.id.rl_vip_net:
                    CommonUtil.jumpToPage("4008", mContext);
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews, and initViews before checkAndQueryBalance,
        // since the query's reply writes into these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_account_layout);
        initTitleNavBar();
        mTitleTextView.setText(R.string.account_title);
        showLeftNavaBtn(R.drawable.kc_back);
        initViews();
        checkAndQueryBalance();
        KcApplication.getInstance().addActivity(this);

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The try/catch keeps that from breaking onDestroy.
        unregisterKcBroadcast();
        try {
            if (kcBroadcastReceiver != null) {
                unregisterReceiver(kcBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
