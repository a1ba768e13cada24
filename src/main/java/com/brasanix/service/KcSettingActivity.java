/*
 * Settings screen that wires each row of its layout to a click handler, and most handlers open
 * another screen. Several handlers first check for a network and then ask isLogin, and only if
 * both pass do they start their activity. If the network check fails, a toast shows instead.
 * onCreate must load the layout before init() looks up rows and binds listeners. init() then shows
 * or hides the pay-log and account-details rows from stored config. A registered broadcast
 * receiver closes the screen, and onResume keeps the login row's label in step with the login
 * state.
 */
package com.brasanix.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.DfineAction;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.KcHtmlActivity;
import com.brasanix.commonlyused.KcCommStaticFunction;
import com.brasanix.view.KcDialSettingActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.umeng.analytics.MobclickAgent;

import it.sauronsoftware.base64.Base64;

public class KcSettingActivity extends KcBaseActivity {
    /**
     * Tag passed to CustomLog by the pay-log, account-details and website handlers.
     */
    private String TAG = "KcSettingActivity";

    /**
     * 查询余额
     */
    private LinearLayout mSetCheckMoneyLayout;
    /**
     * 查询通话记录
     */
    private LinearLayout mSetCheckBillListLayout;
    /**
     * 找回密码
     */
    private LinearLayout mSetFindPwdLayout;
    /**
     * 修改密码
     */
    private LinearLayout mSetUpdatePwdLayout;
    /**
     * 充值记录
     */
    private LinearLayout mSetPayLogLayout;
    /**
     * 充值记录分隔线
     */
    private LinearLayout mSetPayLogLineLayout;
    /**
     * 收支明细
     */
    private LinearLayout mSetAccountDetailsLayout;
    /**
     * 收支明细分隔线
     */
    private LinearLayout mSetAccountDetailsLineLayout;
    /**
     * 资费说明
     */
    private LinearLayout mSetCostInfoLayout;
    /**
     * 充值说明
     */
    private LinearLayout mSetRechargeInfoLayout;
    /**
     * 注册
     */
    private LinearLayout mSetReisterLayout;
    /**
     * 登录|切换帐号 text
     */
    private TextView mAccountTextView;
    /**
     * 账户登录
     */
    private LinearLayout mSetLoginLayout;
    /**
     * 绑定手机
     */
    private LinearLayout mSetRebindLayout;
    /**
     * 拨号设置
     */
    private LinearLayout mSetDialSettingLayout;
    /**
     * 通话显示
     */
    private LinearLayout mSetCallDisplayLayout;
    /**
     * 默认呼叫方式
     */
    private LinearLayout mSetDefCallLayout;
    /**
     * 联系客服
     */
    private LinearLayout mSetCustomerServiceLayout;
    /**
     * 版本更新
     */
    private LinearLayout mSetUpgradeLayout;
    /**
     * 进入官网
     */
    private LinearLayout mSetGuanwangLayout;
    /**
     * 关于我们
     */
    private LinearLayout mSetAboutLayout;
    /**
     * 帮助中心
     */
    private LinearLayout mSetHelpLayout;

    /**
     * Balance query: records the analytics event first, so it is counted even when the later
     * checks fail. Network is checked before login. isLogin is given this entry's prompt string
     * id, and only a true result opens KcSearchBalanceActivity.
     */
    private View.OnClickListener mSetCheckMoneyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hhCheckAccount");
            if (KcNetWorkTools.isNetworkAvailable(mContext)) {
                if (isLogin(R.string.seach_balance_login_prompt)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,
                            KcSearchBalanceActivity.class);
                    startActivity(intent);
                }
            } else {
                // The same no-network toast text is used by every network-gated handler in this
                // class.
                mToast.show(getResources().getString(
                        R.string.not_network_connon_msg), 0);
            }
        }
    };

    /**
     * Call-log query: after the network and login checks pass, it records action code 1073 and
     * then calls KcCommStaticFunction.QueyAllCallLog with only the context. This handler starts no
     * activity itself.
     */
    private View.OnClickListener mSetCheckBillListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hiCheckDialList");
            if (KcNetWorkTools.isNetworkAvailable(mContext)) {
                if (isLogin(R.string.seach_bill_login_prompt)) {
                    // 查询通话记录
                    Resource.appendJsonAction(
                            1073,
                            System.currentTimeMillis() / 1000);


                    // The action is recorded before the query, with the time in whole seconds
                    // (millis / 1000, so 5999 ms gives 5).
                    KcCommStaticFunction.QueyAllCallLog(mContext);

                }
            } else {
                mToast.show(getResources().getString(
                        R.string.not_network_connon_msg), 0);
            }

        }
    };

    /**
     * Find password checks only the network and never calls isLogin, so it opens for logged-out
     * users as well.
     */
    private View.OnClickListener mSetFindPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hjFindPsw");
            if (KcNetWorkTools.isNetworkAvailable(mContext)) {
                Intent intent = new Intent();
                intent.setClass(mContext, KcFindPwdActivity.class);
                startActivity(intent);
            } else {
                mToast.show(getResources().getString(
                        R.string.not_network_connon_msg), 0);
            }
        }
    };

    /**
     * Change password needs both a network and a logged-in user. The one-time prompt in onCreate
     * opens the same screen with an extra flag.
     */
    private View.OnClickListener mSetUpdatePwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "h3GhangePsw");
            if (KcNetWorkTools.isNetworkAvailable(mContext)) {
                if (isLogin(R.string.update_pwd_login_prompt)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, KcUpdatePwdActivity.class);
                    startActivity(intent);
                }
            } else {
                mToast.show(getResources().getString(
                        R.string.not_network_connon_msg), 0);
            }
        }
    };

    /**
     * Pay log: the page address is read from the "pay_log" config value rather than fixed in code.
     * It is passed to KcHtmlActivity with flag "false" and a title made of the product name plus a
     * suffix. This handler records no analytics event. The row itself can be hidden by
     * setLayoutPayLogPay.
     */
    private View.OnClickListener mSetPayLogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (KcNetWorkTools.isNetworkAvailable(mContext)) {
                Intent intent = new Intent();
                String urlTo = KcUserConfig.getDataString(mContext,
                        "pay_log");
                // Logs the address read from config before the screen opens.
                CustomLog.i(TAG, "urlTo=" + urlTo);
                intent.putExtra("flag", "false");
                intent.putExtra("url", urlTo);
                intent.putExtra("title", DfineAction.product + " 充值记录");
                intent.setClass(mContext, KcHtmlActivity.class);
                startActivity(intent);

            } else {
                mToast.show(getResources().getString(
                        R.string.not_network_connon_msg), 0);
            }
        }
    };
    /**
     * Account details follows the pay-log pattern with the "account_details" config key. The row's
     * visibility is set by setLayoutAccountDetailsPay.
     */
    private View.OnClickListener mSetAccountDetailsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (KcNetWorkTools.isNetworkAvailable(mContext)) {
                Intent intent = new Intent();
                String urlTo = KcUserConfig.getDataString(mContext,
                        "account_details");
                CustomLog.i(TAG, "urlTo=" + urlTo);
                intent.putExtra("flag", "false");
                intent.putExtra("url", urlTo);
                intent.putExtra("title", DfineAction.product + " 收支明细");
                intent.setClass(mContext, KcHtmlActivity.class);
                startActivity(intent);
            } else {
                mToast.show(getResources().getString(
                        R.string.not_network_connon_msg), 0);
            }
        }
    };
    /**
     * Cost info loads a page bundled in the app assets, so it has no network or login check. It
     * passes flag "true" to KcHtmlActivity.
     */
    private View.OnClickListener mSetCostInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hlCostDetails");
            String urlTo = "file:///android_asset/price.html";
            Intent intent = new Intent();
            intent.putExtra("flag", "true");
            intent.putExtra("url", urlTo);
            intent.putExtra("title", "资费说明");
            intent.setClass(mContext, KcHtmlActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Recharge info works like cost info: an asset page, flag "true", and no network check.
     */
    private View.OnClickListener mSetRechargeInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hmRechargeDetails");
            String urlTo = "file:///android_asset/recharge.html";
            Intent intent = new Intent();
            intent.putExtra("flag", "true");
            intent.putExtra("url", urlTo);
            intent.putExtra("title", "充值说明");
            intent.setClass(mContext, KcHtmlActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Register checks only the network. It records action code 1001 with the time in seconds
     * before it opens the register screen.
     */
    private View.OnClickListener mSetReisterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hnRegister");
            if (KcNetWorkTools.isNetworkAvailable(mContext)) {
                Resource.appendJsonAction(
                        1001,
                        System.currentTimeMillis() / 1000);
                Intent intent = new Intent();
                intent.setClass(mContext, KcRegisterActivity.class);
                startActivity(intent);
            } else {
                mToast.show(getResources().getString(
                        R.string.not_network_connon_msg), 0);
            }
        }
    };
    /**
     * The login row doubles as "switch account". onResume changes its label, but the click always
     * opens KcLoginActivity once a network is present.
     */
    private View.OnClickListener mSetLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hoLoginAccount");
            if (KcNetWorkTools.isNetworkAvailable(mContext)) {
                Intent intent = new Intent();
                intent.setClass(mContext, KcLoginActivity.class);
                startActivity(intent);
            } else {
                mToast.show(getResources().getString(
                        R.string.not_network_connon_msg), 0);
            }
        }
    };
    /**
     * Rebind phone needs both a network and a logged-in user. The prompt resource passed to
     * isLogin is specific to this entry.
     */
    private View.OnClickListener mSetRebindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hpBindPhone");
            if (KcNetWorkTools.isNetworkAvailable(mContext)) {
                if (isLogin(R.string.bind_phone_login_prompt)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, KcRebindActivity.class);
                    startActivity(intent);
                }
            } else {
                mToast.show(getResources().getString(
                        R.string.not_network_connon_msg), 0);
            }
        }
    };
    /**
     * Call display setting follows the same network-then-login order as rebind, with its own
     * prompt resource.
     */
    private View.OnClickListener mSetCallDisplayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hqShowNumSetting");
            if (KcNetWorkTools.isNetworkAvailable(mContext)) {
                if (isLogin(R.string.call_display_login_prompt)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, KcCallDisplayActivity.class);
                    startActivity(intent);

                }
            } else {
                mToast.show(getResources().getString(
                        R.string.not_network_connon_msg), 0);
            }
        }
    };

    /**
     * Dial settings opens with no analytics event and no network or login check.
     */
    private View.OnClickListener mSetDialSettingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mContext, KcDialSettingActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Default call method opens with no analytics event and no network or login check, like dial
     * settings.
     */
    private View.OnClickListener mSetDefCallListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mContext, KcDefCallActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Customer service records an analytics event and opens its screen with no network or login
     * check.
     */
    private View.OnClickListener mSetCustomerServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hwHotLine");
            Intent intent = new Intent();
            intent.setClass(mContext, KcCustomerServiceActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Upgrade records an analytics event and opens KcUpgradeActivity with no network check in this
     * handler.
     */
    private View.OnClickListener mSetUpgradeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hsOnlickUpdate");
            Intent intent = new Intent();
            intent.setClass(mContext, KcUpgradeActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Website: builds an auto-login address from the stored user id and password. The password is
     * replaced by its MD5 hash and the target "index.php" by its Base64 form. The key is the MD5
     * of the id, hashed password and encoded target joined in that order. The four values go in as
     * path segments after autoLogin/index.
     */
    private View.OnClickListener mSetGuanwangListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "htOfficeWebsite");
            if (KcNetWorkTools.isNetworkAvailable(mContext)) {
                Intent intent = new Intent();
                String id = KcUserConfig.getDataString(mContext,
                        "PREFS_ID_OF_KC");
                String psw = KcUserConfig.getDataString(mContext,
                        "PREFS_PASSWORD_OF_KC");
                // The password is overwritten with its hash here, so both the address and the key
                // use the hash and not the stored value.
                psw = KcMd5.md5(psw);
                String targetUrl = "index.php";
                targetUrl = Base64.encode(targetUrl);
                // Concatenation order is id, then hashed password, then encoded target. Changing
                // the order, or using the raw password or the raw target, gives a different key.
                String key = KcMd5.md5(id + psw + targetUrl);
                String urlTo = "https://wap.yuntong.example/index.php?autoLogin/index/userId/"
                        + id + "/pwd/" + psw + "/targetUrl/" + targetUrl + "/key/" + key;
                // the URL carries login credentials, so only the target is logged
                CustomLog.i(TAG, "targetUrl=" + targetUrl);
                // The page opens in KcHtmlActivity with flag "false" and a title of the product
                // name plus a suffix.
                intent.putExtra("flag", "false");
                intent.putExtra("url", urlTo);
                intent.putExtra("title", DfineAction.product + "官网");
                intent.setClass(mContext, KcHtmlActivity.class);
                startActivity(intent);
            } else {
                mToast.show(getResources().getString(
                        R.string.not_network_connon_msg), 0);
            }
        }
    };
    /**
     * About uses the Intent constructor that takes the target class instead of setClass. It has no
     * checks.
     */
    private View.OnClickListener mSetAboutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "huAboutUs");
            Intent intent = new Intent(mContext, KcAboutActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Help loads a bundled asset page like cost info, but it passes flag "false" where cost and
     * recharge info pass "true".
     */
    private View.OnClickListener mSetHelpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "hvHelpCenter");
            String urlTo = "file:///android_asset/help.html";
            Intent intent = new Intent();
            intent.putExtra("flag", "false");
            intent.putExtra("url", urlTo);
            intent.putExtra("title", "帮助中心");
            intent.setClass(mContext, KcHtmlActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Order matters: setContentView must come before init(), because the findViewById lookups in
     * init need the layout. mTitleTextView is set only after initTitleNavBar() has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_layout_setting);

        initTitleNavBar();
        mTitleTextView.setText("设置");
        showLeftNavaBtn();

        init();

        // Registers this activity with the application instance before the receiver is bound and
        // the password prompt is handled.
        KcApplication.getInstance().addActivity(this);


        /*绑定关闭设置页面广播接收器*/
        bindCloseBroadcastReceiver();


        //	提示修改密码
        if (KcUserConfig.getDataBoolean(mContext, "UpdatePwdTip", true) && isLogin()) {
            // One-time password prompt: it shows only when "UpdatePwdTip" is true (true by default
            // when unset) and a user is logged in. The message contains the stored account id and
            // password. Confirming opens the change-password screen with isUpdatePwdTip true. The
            // cancel listener is null, so cancelling only closes the dialog.
            String tip = "云通帐号：" + KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC") + "\n" +
                    "云通密码：" + KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC") + "\n" +
                    "云通提示：为了保障您的帐号安全,建议您现在去修改密码。";
            showYesNoDialog("修改密码", tip, "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, KcUpdatePwdActivity.class);
                    intent.putExtra("isUpdatePwdTip", true);
                    startActivity(intent);
                }
            }, null);

            // The flag is cleared right after the dialog is shown, not inside the confirm
            // callback. Cancelling therefore also suppresses the prompt on later launches.
            KcUserConfig.setData(mContext, "UpdatePwdTip", false);
        }

    }

    /**
     * 绑定关闭设置页面广播接收器
     */
    public void bindCloseBroadcastReceiver() {

        // Runs before the kcBroadcastReceiver field is overwritten below. In the other order, the
        // earlier receiver would no longer be reachable through that field.
        this.unregisterKcBroadcast();
        IntentFilter filter = new IntentFilter();
        // The filter holds only this close action, so the receiver handles only broadcasts with
        // this action.
        filter.addAction("com.sangcall.action.closesettingview");
        this.kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
        registerReceiver(kcBroadcastReceiver, filter);
    }

    /**
     * Any broadcast delivered to this receiver first runs the base handling and then finishes this
     * screen. In practice that is the close action registered in bindCloseBroadcastReceiver.
     */
    @Override
    protected void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);
        finish();
    }

    /**
     * Each row is found by id and then given its listener. The pay-log and account-details rows
     * and their separator lines are looked up before the two visibility methods run at the end.
     * Those methods dereference these fields, so they must stay after the lookups.
     */
    private void init() {
        mSetCheckMoneyLayout = (LinearLayout) findViewById(R.id.set_check_money_id);
        mSetCheckMoneyLayout.setOnClickListener(mSetCheckMoneyListener);

        mSetCheckBillListLayout = (LinearLayout) findViewById(R.id.set_check_bill_list_id);
        mSetCheckBillListLayout.setOnClickListener(mSetCheckBillListListener);

        mSetFindPwdLayout = (LinearLayout) findViewById(R.id.set_find_pwd_id);
        mSetFindPwdLayout.setOnClickListener(mSetFindPwdListener);

        mSetUpdatePwdLayout = (LinearLayout) findViewById(R.id.set_update_pwd_id);
        mSetUpdatePwdLayout.setOnClickListener(mSetUpdatePwdListener);

        mSetPayLogLayout = (LinearLayout) findViewById(R.id.set_pay_log_id);
        mSetPayLogLineLayout = (LinearLayout) findViewById(R.id.set_pay_log_line_id);
        mSetPayLogLayout.setOnClickListener(mSetPayLogListener);

        mSetAccountDetailsLayout = (LinearLayout) findViewById(R.id.set_account_details_id);
        mSetAccountDetailsLineLayout = (LinearLayout) findViewById(R.id.set_account_details_line_id);
        mSetAccountDetailsLayout.setOnClickListener(mSetAccountDetailsListener);

        mSetCostInfoLayout = (LinearLayout) findViewById(R.id.set_cost_info_id);
        mSetCostInfoLayout.setOnClickListener(mSetCostInfoListener);

        mSetRechargeInfoLayout = (LinearLayout) findViewById(R.id.set_recharge_info_id);
        mSetRechargeInfoLayout.setOnClickListener(mSetRechargeInfoListener);

        mSetReisterLayout = (LinearLayout) findViewById(R.id.set_register_id);
        mSetReisterLayout.setOnClickListener(mSetReisterListener);

        mAccountTextView = (TextView) findViewById(R.id.accounttext);
        mSetLoginLayout = (LinearLayout) findViewById(R.id.set_login_id);
        mSetLoginLayout.setOnClickListener(mSetLoginListener);

        mSetRebindLayout = (LinearLayout) findViewById(R.id.set_bind_phone_id);
        mSetRebindLayout.setOnClickListener(mSetRebindListener);

        mSetCallDisplayLayout = (LinearLayout) findViewById(R.id.set_call_disp_id);
        mSetCallDisplayLayout.setOnClickListener(mSetCallDisplayListener);

        mSetDefCallLayout = (LinearLayout) findViewById(R.id.set_def_call_id);
        mSetDefCallLayout.setOnClickListener(mSetDefCallListener);

        mSetDialSettingLayout = (LinearLayout) findViewById(R.id.set_dial_setting);
        mSetDialSettingLayout.setOnClickListener(mSetDialSettingListener);

        mSetCustomerServiceLayout = (LinearLayout) findViewById(R.id.set_customerservice_id);
        mSetCustomerServiceLayout.setOnClickListener(mSetCustomerServiceListener);

        mSetUpgradeLayout = (LinearLayout) findViewById(R.id.set_upgrade_id);
        mSetUpgradeLayout.setOnClickListener(mSetUpgradeListener);

        mSetGuanwangLayout = (LinearLayout) findViewById(R.id.set_guanwang_id);
        mSetGuanwangLayout.setOnClickListener(mSetGuanwangListener);

        mSetAboutLayout = (LinearLayout) findViewById(R.id.set_about_id);
        mSetAboutLayout.setOnClickListener(mSetAboutListener);

        mSetHelpLayout = (LinearLayout) findViewById(R.id.set_help_id);
        mSetHelpLayout.setOnClickListener(mSetHelpListener);

        setLayoutAccountDetailsPay();

        setLayoutPayLogPay();

    }

    /**
     * Shows the account-details row and its separator only when "account_details_onshow" equals
     * "yes" ignoring case, so "YES" also shows them. Any other value, including an empty string,
     * hides both with GONE, and their space collapses.
     */
    public void setLayoutAccountDetailsPay() {
        if (KcUserConfig.getDataString(mContext, "account_details_onshow")
                .equalsIgnoreCase("yes")) {
            mSetAccountDetailsLayout.setVisibility(View.VISIBLE);
            mSetAccountDetailsLineLayout.setVisibility(View.VISIBLE);

        } else {
            mSetAccountDetailsLayout.setVisibility(View.GONE);
            mSetAccountDetailsLineLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Same rule for the pay-log row and its separator, driven by "pay_onshow": the value "yes" in
     * any case shows them, and anything else hides both with GONE.
     */
    public void setLayoutPayLogPay() {
        if (KcUserConfig.getDataString(mContext, "pay_onshow").equalsIgnoreCase(
                "yes")) {
            mSetPayLogLayout.setVisibility(View.VISIBLE);
            mSetPayLogLineLayout.setVisibility(View.VISIBLE);

        } else {
            mSetPayLogLayout.setVisibility(View.GONE);
            mSetPayLogLineLayout.setVisibility(View.GONE);

        }
    }

    /**
     * onResume runs after onCreate and again on each return to this screen. The label is therefore
     * recomputed after the login screen closes: "切换帐号" when logged in, "登录帐号" otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin())
            mAccountTextView.setText("切换帐号");
        else
            mAccountTextView.setText("登录帐号");
    }
}
