/*
 * Hosts the app's main screen, a bottom tab bar that switches between the dial, contacts, discover
 * and personal fragments, and a title bar that shows the current dialing mode and an optional
 * left-side ad icon. onCreate builds the views, loads ad settings and starts the app login and
 * token calls, which report back through the static mHandler to myHandleMessage and httpBack. A
 * token result then starts the cloud call connection on a worker thread, and its outcome comes
 * back through onLogin. The selected tab is kept both in the indicator field and in
 * GlobalVariables.curIndicator, so onResume can follow changes made elsewhere. Update prompts,
 * announcement dialogs and the user agreement dialog are also driven from here, the last one
 * through a delayed runnable.
 */
package com.dorlevel.netPhone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlevel.application.CzApplication;
import com.dorlevel.common.CustomLog;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.dataprovider.GlobalVariables;
import com.dorlevel.db.provider.CzRichMessage;
import com.dorlevel.fragment.CzDialFragment;
import com.dorlevel.fragment.CzMeFragment;
import com.dorlevel.html.CzFoundFragment;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.http.CzHttpControl;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.item.CzRichMsgContentItem;
import com.dorlevel.item.CzRichMsgItem;
import com.dorlevel.util.CzAdManager;
import com.dorlevel.util.CzCallUtil;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.SchemeUtil;
import com.dorlevel.widgets.AgreementDialog;
import com.dorlevel.widgets.BulletinDialog;
import com.dorlevel.widgets.CallSetDialog;
import com.dorlevel.widgets.FragmentIndicator;
import com.dorlevel.widgets.UpdateDialog;
import com.quadalor.R;
import com.yzx.api.UCSService;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
public class CzMainActivity extends FragmentActivity implements ILoginListener
{

    /**
     * Set to this activity in onCreate and used as the context for configuration reads, dialogs
     * and starting other screens.
     */
    public Context mContext;

    // 四个按钮fragment
    public Fragment[] mFragments;
    /**
     * Bottom tab bar; its tab taps arrive in the listener set up by setFragmentIndicator.
     */
    public FragmentIndicator mIndicator;
    /**
     * Index of the tab last selected here: 0 dial, 1 contacts, 2 discover, 3 personal; the tap
     * listener compares new taps against it.
     */
    public int indicator = 0;

    /**
     * Message codes for mHandler; 150 reaches myHandleMessage through the char value, which switch
     * cases compare as an int.
     */
    private final char MSG_ID_UPDATE_TAB_FOUSE = 150;
    private final char MSG_ID_UPDATE_TAB_NOMAL = 151;
    private final int MSG_UPDATE = 6;

    private TextView btn_nav_right_tv;

    private ImageView btn_nav_lift_img;

    private ImageView btn_nav_lift_redimg;

    /**
     * Written by showFragment with the index it was asked to show.
     */
    private int showFragmentPosition;

    private AgreementDialog agreementDialog;

    private LinearLayout titleMain;

    private int titleBarIndex = 0;

    /**
     * Static so other code can reach the running main screen; each onCreate reassigns both this
     * and mHandler.
     */
    public static Activity mActivity;

    public static Handler mHandler;

    /**
     * Set in onDestroy; the handler and the delayed agreement runnable check it and then do
     * nothing.
     */
    private Boolean isDestoryed = false;

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        setContentView(R.layout.cz_main_layout);
        CzApplication.getInstance().addActivity(this);
        Log.e("CzMainActivity", "1111111============getDeviceId");
        mContext = this;
        mActivity = this;
        // Every message passes through the isDestoryed check first, so replies that arrive after
        // destruction never touch views.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (!isDestoryed)
                {
                    CzMainActivity.this.myHandleMessage(msg);
                }

            }
        };
        // Must come before initView, because setFragmentIndicator sets the visibility of
        // titleMain.
        inittitlebar();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            findViewById(R.id.title_top_v).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.title_top_v).setVisibility(View.GONE);
        }
        // 获取配置的回拨类型
        String call_default_type = CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_DEFAULT_CALLBACK_TYPE);
        // A stored callback type replaces the global default only when it is set, and this runs
        // before initView, so setDialType already sees the new default.
        if (call_default_type.length() > 0)
        {
            DfineAction.CALL_DEFAULT_TYPE = call_default_type;
        }
        Log.e("CzMainActivity", "call_default_type============" + call_default_type);
        // Order matters: initView creates mFragments, which initAd then casts by index (0 to dial,
        // 2 to discover), and init selects the starting tab.
        initView();
        initAd();
        init();
        // Slot 3 is filled from R.id.fragment_me in setFragmentIndicator and is assumed to be a
        // CzMeFragment.
        CzMeFragment meFragment = ((CzMeFragment)mFragments[3]);
        meFragment.initData();

    }

    /**
     * 跳转
     * 
     * @param data
     */
    private void schemeTo(Uri data)
    {
        if (data != null)
        {
            // Links that start with the app's own scheme prefix go to SchemeUtil; anything else is
            // taken as a phone link to dial.
            if (data.toString().startsWith(DfineAction.scheme_head))
            {
                SchemeUtil.skipForScheme(data.toString(), this, null);
            }
            else
            {
                // The encoded spaces and the +86 and + prefixes are removed first, and
                // substring(4) then drops the first four characters, for example "tel:%2B86123"
                // becomes "tel:123" and then "123".
                String phoneNumStr = data.toString().replaceAll("%20", "").replaceAll("%2B86", "")
                    .replaceAll("%2B", "");
                String tempStr = phoneNumStr.substring(4);
                // A number that still holds a percent-escape after cleanup is not dialed.
                if (tempStr.indexOf("%") == -1)
                {
                    CzCallUtil.callNumber(tempStr, tempStr, "", mContext, "");
                }
            }
        }
    }

    private void init()
    {
        // The starting tab comes from the launching intent's "indicator" extra, defaulting to the
        // dial tab (0).
        indicator = getIntent().getIntExtra("indicator", 0);
        GlobalVariables.curIndicator = indicator;
        setFragmentIndicator(indicator);

        CzHttpControl.getInstance(CzMainActivity.this).startLoginApp(mHandler);
        // 启动登录接口
        String token = CzUserConfig.getDataString(this, "kc_token");
        // With no stored token, or when the service reports it is already connected, a new token
        // is requested; the 1234 reply with flag CzTokenLogic in myHandleMessage then connects.
        // Otherwise the stored token is used to connect directly.
        if (TextUtils.isEmpty(token) || UCSService.isConnected())
        {
            CzHttpControl.getInstance(CzMainActivity.this).getToken(mHandler);
            Log.e("CzMainActivity", "登录成功获取token=======================");
        }
        else
        {
            connectionService(token);
        }

        // 初始化发现页的小红点

        boolean isShowFound = CzUserConfig.getDataBoolean(mContext, "JKEY_BOTTOM_FOUND", false);

        String foundStr = CzUserConfig.getDataString(mContext, "JKEY_FOUND_FLAG_TEXT");

        boolean foundFlag = CzUserConfig.getDataBoolean(mContext, "JKEY_FOUND_FLAG", false);

        // The discover red dot with its text is shown only when both the bottom-found flag and the
        // found flag are true.
        if (isShowFound && foundFlag)
        {
            mIndicator.isShowFoundRedHot(isShowFound, foundStr);
        }
    }

    /**
     * 升级
     */
    public void upDate()
    {
        int cancelNum = CzUserConfig.getDataInt(mContext, "JKEY_CANCEL_NUMBER");
        // A prompt needs a positive cancel count, a stored upgrade URL longer than five characters
        // and a mandatory mode other than "manual", and then passes the daily limit check.
        if (cancelNum > 0
            && CzUserConfig.getDataString(mContext, "JKey_UpgradeUrl").length() > 5
            && !CzUserConfig.getDataString(mContext, "JKey_UpgradeMandatory").equals(
                "manual"))
        {
            if (isNeedupgradeForTipsNumber())
            {
                // Posts MSG_UPDATE so the UpdateDialog is built in myHandleMessage on the
                // handler's thread.
                mHandler.sendEmptyMessage(MSG_UPDATE);
            }
        }
    }

    private void initView()
    {
        btn_nav_right_tv = (TextView)findViewById(R.id.btn_nav_right_tv);
        btn_nav_right_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialogCallSetting();
            }
        });

        // 安全拨打功能判断
        if (DfineAction.isSafeCall)
        {
            btn_nav_right_tv.setVisibility(View.VISIBLE);
        }
        else
        {
            btn_nav_right_tv.setVisibility(View.GONE);
        }

        setDialType();
        mIndicator = (FragmentIndicator)findViewById(R.id.tob_btn_layout);
        btn_nav_lift_img = (ImageView)findViewById(R.id.btn_nav_lift_img);
        btn_nav_lift_redimg = (ImageView)findViewById(R.id.btn_nav_lift_redimg);
        // Also creates the fragment array on first use, which initAd relies on right after.
        setFragmentIndicator(indicator);
    }

    public void showDialogCallSetting()
    {
        // The dialog gets mHandler, so a 72 message with a "msgStr" string can update this
        // button's label.
        CallSetDialog callSetDialog = new CallSetDialog(this, mHandler);
        callSetDialog.show();
    }

    /**
     * 设置拨打类型
     */
    private void setDialType()
    {
        if (btn_nav_right_tv != null)
        {
            // The stored callback type falls back to DfineAction.CALL_DEFAULT_TYPE when unset;
            // codes "0" to "4" select a label, and any other value gets the same label as "0".
            String dialType = CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_CALLBACK_TYPE,
                DfineAction.CALL_DEFAULT_TYPE);
            Log.e("CzMainActivity", "dialType============" + dialType);
            if ("0".equals(dialType))
            {
                btn_nav_right_tv.setText("回拨拨打");
            }
            else if ("1".equals(dialType))
            {
                btn_nav_right_tv.setText("网络拨打");
            }
            else if ("2".equals(dialType))
            {
                btn_nav_right_tv.setText("智能拨打");
            }
            else if ("3".equals(dialType))
            {
                btn_nav_right_tv.setText("手动选择");
            }
            else if ("4".equals(dialType))
            {
                btn_nav_right_tv.setText("加密拨打");
            }
            else
            {
                btn_nav_right_tv.setText("回拨拨打");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Handled before passing the intent to super.
        handleMissedCallNotify(intent);
        super.onNewIntent(intent);
    }

    /**
     * 此方法用于处理未接来电通知
     * 
     * @param intent
     */
    private void handleMissedCallNotify(Intent intent)
    {
        boolean isMissCallNotify = intent.getBooleanExtra("is_miss_call_notification", false);
        if (isMissCallNotify)
        {
            // A missed-call notification always switches to the dial tab and shows the title bar.
            showFragment(0);
            mIndicator.setIndicator(0);
            // The dial tab is now the current one, so the other tabs answer a tap again.
            indicator = 0;
            GlobalVariables.curIndicator = 0;
            titleMain.setVisibility(View.VISIBLE);
            Intent i = new Intent("jkey_close_user_lead");
            boolean isopen = CzUserConfig.getDataBoolean(mContext, "jkey_keybord_is_show", true);
            if (isopen)
            {
                intent.putExtra("isopen", false);
                intent.putExtra("indicator", indicator);
            }
            else
            {
                intent.putExtra("isopen", true);
                intent.putExtra("indicator", indicator);
            }
            // The "jkey_close_user_lead" broadcast is sent with no extras added to it.
            mContext.sendBroadcast(i);
        }
    }

    /*
     * 底部按钮的监听
     */
    public void setFragmentIndicator(int whichIsDefault)
    {
        // Built once. Six slots exist but only 0 to 3 are filled, so showFragment must only be
        // given indexes up to 3.
        if (mFragments == null)
        {
            mFragments = new Fragment[6];
            mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_dial);
            mFragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_contacts_list);
            mFragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_found);// 发现
            mFragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragment_me);
        }
        mIndicator.setIndicator(whichIsDefault);

        // Indexes above 3 have no fragment, so the dial tab is shown instead.
        if (whichIsDefault > 3)
        {
            showFragment(0);
        }
        else
        {
            showFragment(whichIsDefault);
        }

        // The title bar is shown only for the dial and contacts tabs here, but a later tap on
        // contacts hides it again.
        if (whichIsDefault == 0 || whichIsDefault == 1)
        {
            titleMain.setVisibility(View.VISIBLE);
        }
        else
        {
            titleMain.setVisibility(View.GONE);
        }

        mIndicator.setOnIndicateListener(new FragmentIndicator.OnIndicateListener()
        {
            @Override
            public void onIndicate(View v, int which)
            {

                // A tap on the tab that is already selected is ignored, except on the dial tab,
                // where a repeat tap toggles the keypad.
                if (which != indicator || which == 0)
                {
                    if (which == 0)
                    {
                        titleMain.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        titleMain.setVisibility(View.GONE);
                    }
                    boolean isopen = CzUserConfig.getDataBoolean(mContext, "jkey_keybord_is_show", true);
                    CustomLog.i("vsdebug", "isopen=" + isopen + "-----上次选中是curIndicator："
                        + GlobalVariables.curIndicator + "-----本次选中是which：" + which);
                    // The game tab (5) has no fragment: the dial tab shows, as in setFragmentIndicator.
                    showFragment(which > 3 ? 0 : which);
                    if (which == 0)// 拨号
                    {
                        inittitlebar();
                        CzDialFragment df = (CzDialFragment)mFragments[0];

                        // curIndicator still holds the previous tab here. If it was already dial,
                        // this is a repeat tap, and the keypad state follows the stored keyboard
                        // setting: when isopen is true, clearEdit gets false. From another tab,
                        // the tab icon is focused and the keypad opens.
                        if (GlobalVariables.curIndicator == 0)
                        {
                            titleBarIndex = 0;
                            setTabImageFouse(isopen);
                            df.clearEdit(isopen ? false : true, indicator);
                        }
                        else
                        {
                            mIndicator.setTabImageFouse(true);
                            df.openOrCloseKeyboard(true);
                        }
                    }
                    else if (which == 2)// 发现
                    {
                        // Opening discover clears its red dot, both on screen and in the stored
                        // flag that init reads.
                        mIndicator.isShowFoundRedHot(false, "");
                        CzUserConfig.setData(mContext, "JKEY_BOTTOM_FOUND", false);
                    }
                    else if (which == 3)// 我的
                    {

                        if (mIndicator.isCall)
                        {
                            mIndicator.isCallShow(false);
                        }
                        // A sign-in URL shorter than five characters clears the stored sign-in red
                        // flag.
                        String signinUrl = CzUserConfig.getDataString(mContext, "JKEY_SIGNIN_URL");
                        if (signinUrl.length() < 5)
                        {
                            CzUserConfig.setData(mContext, "JKEY_BOTTOM_SIGN", false);
                        }
                        boolean isSignRed = CzUserConfig.getDataBoolean(mContext,
                            "JKEY_BOTTOM_SIGN", false);
                        boolean isMsgRed = false;
                        boolean isShowMessageMe = CzUserConfig.getDataBoolean(mContext,
                            "jkey_show_message_me", false);

                        // The personal tab's red dot stays if the sign-in flag is set, or if the
                        // message option is on and the rich message list is not empty.
                        if (isShowMessageMe && CzRichMessage.RICH_MSG_CONTENTLIST.size() > 0)
                        {
                            isMsgRed = true;
                        }
                        CzUserConfig.setData(mContext, "JKEY_SIGNIN_FLAG_TEXT", "");
                        if (isSignRed || isMsgRed)
                        {
                            mIndicator.isShowMeRedHot(true, "");
                        }
                        else
                        {
                            mIndicator.isShowMeRedHot(false, "");
                        }

                    }
                    // Both copies of the selected tab are updated only after the handling above,
                    // which relies on their old values.
                    indicator = which;
                    GlobalVariables.curIndicator = which;
                }
            }
        });
    }

    /**
     * 处理消息
     * 
     * @param msg
     */
    private void myHandleMessage(Message msg)
    {

        switch (msg.what)
        {
            // Sent by whoever holds mHandler, for example the CallSetDialog, to change the
            // dial-mode label to the given text.
            case 72:
                // 更新页面标题显示
                btn_nav_right_tv.setText(msg.getData().getString("msgStr"));
                break;

            case MSG_ID_UPDATE_TAB_FOUSE:

                // Sent by setTabImageFouse; the "isopen" flag sets the dial tab's text, defaulting
                // to false.
                mIndicator.setTabText(msg.getData().getBoolean("isopen", false));

                break;

            case MSG_UPDATE:
                // 升级界面
                UpdateDialog upDateDialog = null;
                upDateDialog = new UpdateDialog(mContext, true);
                upDateDialog.setText(CzUserConfig.getDataString(mContext, "JKey_new_version"),
                    CzUserConfig.getDataString(mContext, "JKey_UpgradeInfo"));
                upDateDialog.show();
                break;
            // Replies from CzHttpControl requests made with mHandler. Each one goes to httpBack,
            // and a CzTokenLogic reply also starts the connection when a token is now stored.
            case 1234:
                httpBack(msg.getData());
                if (msg.getData().getString("flag")
                    .equals("CzTokenLogic"))
                {
                    String token = CzUserConfig.getDataString(this, "kc_token");
                    // Logs only whether a token exists and masks the token itself.
                    Log.e("CzMainActivity", "token=======================" + (TextUtils.isEmpty(token) ? "" : "***"));
                    if (!TextUtils.isEmpty(token))
                    {
                        connectionService(token);
                        Log.e("CzMainActivity", "连接云之讯===============");
                    }
                    else
                    {
                        Log.e("CzMainActivity", "获取token失败===============");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 广告信息
     */
    private void initAd()
    {

        // Each ad area is loaded in its own try block, so a bad configuration for one area does
        // not stop the others.
        try
        {
            CzAdManager.getInstance().getAdData(CzUserConfig.getDataString(mContext, "jkey_splash_addata"));
        }
        catch (Exception e3)
        {
            e3.printStackTrace();
        }
        CzDialFragment diaFragment = (CzDialFragment)mFragments[0];
        try
        {
            diaFragment.initAd(CzUserConfig.getDataString(mContext, "jkey_dialpage_addata"));
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }

        try
        {
            // The left title-bar icon reads the same dial-page ad data as the dial fragment.
            initAdLife(CzUserConfig.getDataString(mContext, "jkey_dialpage_addata"));
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }

        CzFoundFragment foundFragment = (CzFoundFragment)mFragments[2];
        try
        {
            foundFragment.initAd(CzUserConfig.getDataString(mContext, "jkey_addata_discover"));
        }
        catch (Exception e1)
        {

            e1.printStackTrace();
        }
    }

    private void initAdLife(String adconfig) throws Exception
    {

        // The red dot shown on the icon comes from a stored flag that is cleared when the icon is
        // tapped.
        boolean isShowRed = CzUserConfig.getDataBoolean(mContext, "JKEY_ADDATA_DIALPAGE_REDSHOW", false);
        ArrayList<CzAdConfigItem> adList = CzAdManager.getInstance().getAdData(adconfig);
        if (adList != null && adList.size() > 0)
        {
            ArrayList<CzAdConfigItem> adLeftList = new ArrayList<CzAdConfigItem>();
            // Only ads whose des is "left" go on the title-bar icon, and only the first of these
            // is used.
            for (CzAdConfigItem aditem : adList)
            {
                if ("left".equals(aditem.des))
                {
                    adLeftList.add(aditem);
                }
            }
            if (adLeftList.size() > 0)
            {
                if (isShowRed)
                {
                    btn_nav_lift_redimg.setVisibility(View.VISIBLE);
                }
                else
                {
                    btn_nav_lift_redimg.setVisibility(View.GONE);
                }
                CzAdConfigItem adItem = adLeftList.get(0);
                btn_nav_lift_img.setVisibility(View.VISIBLE);

                // GIF images, with the extension in lower or upper case, load as animations
                // through Glide; other images go through CzAdManager.
                if (adItem.img.endsWith(".gif") || adItem.img.endsWith(".GIF"))
                {
                    Glide.with(this)
                        .asGif()
                        .load(adItem.img)
                        .into(btn_nav_lift_img);
                }
                else
                {
                    CzAdManager.getInstance().initImageView(CzMainActivity.this, btn_nav_lift_img, adItem.img);
                }
                setAdClickJump(CzMainActivity.this, btn_nav_lift_img, adItem);
            }
        }
        else
        {
            btn_nav_lift_img.setVisibility(View.GONE);
            btn_nav_lift_redimg.setVisibility(View.GONE);
        }

    }

    public void setAdClickJump(final Context context, View view, final CzAdConfigItem adItem)
    {
        // A null ad item gets no click listener.
        if (adItem != null)
        {
            view.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Any tap clears the red dot for good, whatever the ad type.
                    CzUserConfig.setData(mContext, "JKEY_ADDATA_DIALPAGE_REDSHOW", false);
                    btn_nav_lift_redimg.setVisibility(View.GONE);
                    if ("in".equals(adItem.adtype))
                    { // 当前应用界面
                        // For in-app ads, a web URL means the target field names the screen to
                        // open; otherwise the url field itself is used.
                        if (adItem.url.contains("http://") || adItem.url.contains("https://"))
                        {
                            CzUtil.startActivity(CzMainActivity.this.mContext, adItem.target, adItem);
                        }
                        else
                        {
                            CzUtil.startActivity(CzMainActivity.this.mContext, adItem.url, adItem);
                        }
                    }
                    else if ("wap".equals(adItem.adtype))
                    { // WAP
                        Intent intent = new Intent();
                        // WAP ads open in the app's web view. The array passed holds the name, an
                        // empty string and the URL with its parameters added.
                        String urlTo = CzUtil.getUrlParams(adItem.url, context);
                        String[] aboutBusiness = {adItem.name, "", urlTo};
                        intent.putExtra("AboutBusiness", aboutBusiness);
                        intent.setClass(context, CzWebViewActivity.class);
                        context.startActivity(intent);
                    }
                    else if ("web".equals(adItem.adtype))
                    { // 系统浏览器
                        if (adItem.url.contains("http://") || adItem.url.contains("https://"))
                        {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(adItem.url);
                            intent.setData(content_url);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * 公用的Http返回
     * 
     * @param data
     */
    private void httpBack(Bundle data)
    {
        String flag = data.getString("flag");
        // Replies are told apart by their "flag" string: ad settings reload all ads, update
        // settings check for an upgrade, and traffic tokens refresh the personal fragment.
        if ("action.actionAdsConfig".equals(flag))
        {
            initAd();
        }
        else if ("/config/update".equals(flag))
        {
            // The automatic update check is on unless it has been turned off in the stored
            // settings.
            boolean upDateflag = CzUserConfig.getDataBoolean(mContext, "jkey_open_autoupdate", true);
            if (upDateflag)
            {
                upDate();
            }
        }
        else if ("/action/get_traffic_token".equals(flag))
        {
            CzMeFragment fragment = ((CzMeFragment)mFragments[3]);
            fragment.setTraffic(true);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Another screen may have changed GlobalVariables.curIndicator, so the tab is switched to
        // match before indicator is synced.
        if (GlobalVariables.curIndicator != indicator)
        {
            setFragmentIndicator(GlobalVariables.curIndicator);
        }

        // On the dial tab, the tab icon and text follow the stored keyboard setting, which
        // defaults to shown.
        if (GlobalVariables.curIndicator == 0)
        {
            boolean isopen = CzUserConfig.getDataBoolean(this, "jkey_keybord_is_show", true);
            mIndicator.setTabImageFouse(isopen);
            mIndicator.setTabText(isopen);
        }
        indicator = GlobalVariables.curIndicator;

        // Stores the time in whole minutes, for example 150000 ms divided by 60000 gives 2.
        CzUserConfig.setData(mContext, "JKEY_HOME_TIMERECORD",
            (System.currentTimeMillis() / (1 * 60 * 1000)));

        boolean isAgreeAgreement =
            CzUserConfig.getDataBoolean(this, CzUserConfig.JKEY_AGREEN_AGREEMENT, false);
        // Each resume checks the stored agreement flag, so the dialog keeps coming back until it
        // is accepted.
        if (!isAgreeAgreement)
        {
            ShowAgreement();
        }
    }

    /**
     * 用户协议
     */
    private void ShowAgreement()
    {

        // The dialog is built only when none exists. It is shown 10 seconds later through
        // mHandler, and the run is skipped once the activity is destroyed.
        if (agreementDialog == null)
        {
            mHandler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    if (isDestoryed)
                    {
                        return;
                    }
                    agreementDialog = new AgreementDialog(mContext, "00")
                    {

                        @Override
                        public void oNRecharge()
                        {
                            // Declining stores false, closes the dialog and exits the app.
                            CzUserConfig.setData(CzMainActivity.this,
                                CzUserConfig.JKEY_AGREEN_AGREEMENT, false);
                            if (agreementDialog != null)
                            {
                                agreementDialog.dismiss();
                                agreementDialog = null;
                            }
                            CzUtil.exitsApp(CzMainActivity.this.mContext);
                        }

                        @Override
                        public void rechArge()
                        {
                            // Accepting stores true, so later onResume calls no longer schedule
                            // the dialog.
                            CzUserConfig.setData(CzMainActivity.this,
                                CzUserConfig.JKEY_AGREEN_AGREEMENT, true);
                            if (agreementDialog != null)
                            {
                                agreementDialog.dismiss();
                                agreementDialog = null;
                            }
                        }

                        @Override
                        public void goToAgreement()
                        {
                            // 跳转到协议界面
                            CzUtil.startActivity(CzMainActivity.this.mContext, "3020", null);
                        }

                        @Override
                        public void gotoUserAgreement()
                        {
                            // 隐私政策
                            CzUtil.startActivity(CzMainActivity.this.mContext, "3023", null);
                        }
                    };
                    agreementDialog.show();
                }
            }, 10 * 1000);

        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    public void setTabImageFouse(boolean isopen)
    {
        Message mMessage;
        // Takes a pooled Message when the handler gives one, sets the "isopen" flag, and sends it
        // so that case 150 in myHandleMessage updates the tab text later on the handler's thread.
        if (mHandler.obtainMessage() != null)
        {
            mMessage = mHandler.obtainMessage();
        }
        else
        {
            mMessage = new Message();
        }
        mMessage.what = MSG_ID_UPDATE_TAB_FOUSE;
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isopen", isopen);
        mMessage.setData(mBundle);
        mHandler.sendMessage(mMessage);
    }

    public void showFragment(int which)
    {
        // Hides all four fragments and shows one in a single transaction. commitAllowingStateLoss
        // lets this run even after the activity state has been saved.
        showFragmentPosition = which;
        getSupportFragmentManager().beginTransaction()
            .hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
            .show(mFragments[which]).commitAllowingStateLoss();

    }

    /*
     * 快速连按返回键时退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is always consumed: one press does nothing, and the app exits only when
        // CzUtil.isFastDoubleClick reports a quick second press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (CzUtil.isFastDoubleClick())
            {
                CzApplication.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示公告dialog
     */
    public void showSystemDialog(CzRichMsgContentItem msgContentItem, CzRichMsgItem richMsgItem)
    {
        Dialog system_dialog = new BulletinDialog(mContext, msgContentItem, richMsgItem);
        system_dialog.setCanceledOnTouchOutside(true);
        system_dialog.show();
        system_dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Closing the announcement triggers an update check, and its reply reaches
                // httpBack through mHandler.
                CzHttpControl.getInstance(mContext).getUpDate(mHandler);
            }
        });
    }

    /**
     * 判断是否需要升级提示 true : 需要提示，false : 不需要提示
     * 
     * @return
     */
    public boolean isNeedupgradeForTipsNumber()
    {
        boolean flag = false;

        int currenttimes = 0;

        String tipsLimit = CzUserConfig.getDataString(mContext, "jkey_upgradetipsnumber");
        // The daily limit must be stored as a number string; Integer.parseInt throws
        // NumberFormatException on anything else.
        int needTipsNum = Integer.parseInt(tipsLimit);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = sdf.format(new Date());// 现在日期
        String upgrade_day = CzUserConfig.getDataString(mContext, "jkey_upgrade_day");

        // The first call ever records today, so the date check below reads the stored count
        // instead of resetting it.
        if (upgrade_day.length() == 0)
        {// 记录第一次升级提示日期
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            upgrade_day = df.format(new Date());
            CzUserConfig.setData(mContext, "jkey_upgrade_day", upgrade_day);
        }

        // On a new day the count is reset to 0 and currenttimes stays 0, so the first prompt of
        // the day is always allowed if the limit is above 0.
        if (!nowDate.equals(upgrade_day))
        {// 如果时间不一样，第二天刷新记录数
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            upgrade_day = df.format(new Date());
            CzUserConfig.setData(mContext, "jkey_upgrade_day", upgrade_day);
            CzUserConfig.setData(mContext, "jkey_upgradecurrenttipsnumber", 0);
        }
        else
        {
            currenttimes =
                CzUserConfig.getDataInt(mContext, "jkey_upgradecurrenttipsnumber");
        }

        // Each true result raises the stored count. With a limit of 2, calls on one day give true
        // (count 1), true (count 2), then false.
        if (currenttimes < needTipsNum)
        {
            CzUserConfig.setData(mContext, "jkey_upgradecurrenttipsnumber", currenttimes + 1);
            flag = true;
        }

        return flag;

    }

    private void inittitlebar()
    {
        // Called again on each dial-tab tap, which looks the view up again.
        titleMain = (LinearLayout)findViewById(R.id.title_main);
    }

    @Override
    protected void onDestroy()
    {
        // Set before super, so handler messages and the delayed agreement runnable that run after
        // this do nothing.
        isDestoryed = true;
        super.onDestroy();
    }

    /**
     * 登录的回调
     * 
     * @param reason
     */
    @Override
    public void onLogin(UcsReason reason)
    {
        // Only reason code 300107 counts as a successful connection; that case is also written to
        // the SD card log.
        if (reason.getReason() == 300107)
        {
            CzUtil.savedToSDCard("onConnectionSuccessful", "onConnectionSuccessful 连接成功");
            Log.e("CzMainActivity", "onConnectionSuccessful 连接成功 ");
        }
        else
        {
            Log.e("CzMainActivity", "onConnectionSuccessful 连接失败 ");
        }
    }

    /**
     * 在子线程中使用token连接云之讯服务
     */
    public void connectionService(final String accountToken)
    {
        // The connect call runs on a new thread. This activity is passed as the login listener, so
        // the result comes back in onLogin.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                UCSManager.connect(accountToken, CzMainActivity.this);
            }
        }).start();
    }
}
