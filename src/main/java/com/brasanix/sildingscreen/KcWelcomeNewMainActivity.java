/*
 * Shows the welcome screen, which offers manual registration and one-key registration, and opens
 * the login screen from the right title button. One-key registration runs through mHandler.
 * Message 0 opens a progress dialog, calls KcUtil.StartAutoRegister, starts a cmwapThreadSubmit
 * thread and begins a once-per-second countdown (message 101) kept in progressPercent. The thread
 * polls isLogin() for up to 30 seconds and then posts 102, a failure toast, while it opens the
 * manual registration screen, or 103, a result dialog. Both dialog listeners send the user to
 * KC2011 and close this screen.
 */
package com.brasanix.sildingscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.DfineAction;
import com.brasanix.KC2011;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcUtil;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.Resource;
import com.umeng.analytics.MobclickAgent;

public class KcWelcomeNewMainActivity extends KcBaseActivity
{

    private static final String TAG = "KcWelcomeMainActivity";

    /** 存放提示信息 */
    private TextView mPromptInfoTextview;

    /** 自助注册按钮 */
    private Button receverMoenyButton;

    /** 一键领取按钮 */
    private Button mOnekeyRegisterBtn;

    /**
     * The what code that starts one-key registration; codes 101 to 103 in mHandler are plain
     * literals.
     */
    private final int MSG_SHOW_DIALOG = 0;

    private static final char MSG_SHOWDIALOG = 'g';

    private static final char MSG_ID_UpdateProgressDialog = 'e';

    private static final char MSG_TOAST = 'f';

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        CustomLog.i(TAG, "ServiceRegister.onCreate(Bundle savedInstanceState)...");

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.kc_welcome_main);
        //设置标题栏
        initTitleNavBar();
        // 设置标题文字
        mTitleTextView.setText(DfineAction.product+"网络电话");
        // 右侧登录按钮
        showRightTxtBtn();
        title_right_txt.setText("登录");

        KcApplication.getInstance().addActivity(this);
        // 自助注册
        receverMoenyButton = (Button) findViewById(R.id.welcome_manual_register_btn);
        receverMoenyButton.setOnClickListener(mGoreceverMoneyActivity);

        // 一键领取
        mOnekeyRegisterBtn = (Button) findViewById(R.id.welcome_onekey_register_btn);
        mOnekeyRegisterBtn.setOnClickListener(OnekeyRegisterBtnListener);

        // 提示信息
        mPromptInfoTextview = (TextView) findViewById(R.id.prompt_info_textview);
        // The font tag colours only the free-minutes phrase; Html.fromHtml turns the markup into
        // styled text.
        String prompt_info_str="注册最高可<font color='#FF660D'>免费领取100分钟话费</font>，领取后即可使用"+DfineAction.product+"免费拨打电话!";
        
        mPromptInfoTextview.setText(Html.fromHtml(prompt_info_str));

    }

    @Override
    protected void HandleRightNavBtn()
    {
        MobclickAgent.onEvent(mContext, "ccOldUserLogin");
        // Opens login on top of this screen without finishing it, so leaving login returns here.
        Intent intent = new Intent(mContext, KcWelcomeNewLoginActivity.class);
        startActivity(intent);
    }

    /**
     * 手动注册领取N元话费按钮
     */
    private View.OnClickListener mGoreceverMoneyActivity = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {

            MobclickAgent.onEvent(mContext, "bbNewUserRegisterClick");
            // A user who is already logged in gets the same result dialog as a finished one-key
            // registration (message 103) instead of the registration form.
            if (isLogin())
            {
                mHandler.sendEmptyMessage(103);
            }
            else
            {
                Intent intent = new Intent(mContext, KcWelcomeNewRegisterActivity.class);                
                // The same "regfail" flag is set when one-key registration times out, so both
                // paths open the registration screen the same way.
                intent.putExtra("regfail", true);
                mContext.startActivity(intent);
            }

        }
    };

    private View.OnClickListener OnekeyRegisterBtnListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {           
            MobclickAgent.onEvent(mContext, "bbcNewUserOneKeyRegisterClick");
            // The dialog, thread and countdown are all started by the handler, so the tap itself
            // only logs the event and queues message 0.
            mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);

        }
    };

    private Thread cmwapThread;

    /**
     * Countdown value shown in the dialog; message 101 lowers it by one each second, and it is
     * reset to 30 on back and when the polling thread ends, so the next attempt counts from 30
     * again.
     */
    private int progressPercent = 30;

    /****
     * 提示用户是否现有老用户,返回后登陆
     * */
    public void registerOldUser(String message)
    {
        // Both the confirm button and cancelling the dialog lead to KC2011 through the listener
        // classes below.
        KcUtil.showMessageDialog(R.string.welcome_main_registersucc_title, message, 0,
                new mGOACMainActivity(), mContext, getResources().getString(
                        R.string.welcome_main_registersucc_gologin),
                new mcancelGOACMainActivity());

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 返回键处理
     * **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            MobclickAgent.onEvent(mContext, "bcUserReturnClick");
            dismissProgressDialog();
            progressPercent = 30;
            // Back opens KC2011 with isNormalFlow set to false before the key reaches the base
            // class.
            Intent intent = new Intent(mContext, KC2011.class);
            intent.putExtra("isNormalFlow", false);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    private class cmwapThreadSubmit extends Thread
    {
        public void run()
        {
            Long nowTime = System.currentTimeMillis();
            // Polls once a second and leaves as soon as isLogin() turns true or 30 seconds have
            // passed; an interrupt is only printed and polling goes on.
            while (System.currentTimeMillis() - nowTime < 30 * 1000 && !isLogin())
            {
                try
                {
                    sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            dismissProgressDialog();
            progressPercent = 30;
            // Login state alone decides the outcome: not logged in posts 102 and opens the
            // registration form with "regfail", while logged in posts 103 for the result dialog.
            if (!isLogin())
            {
                Message message = new Message();
                message.what = 102;
                mHandler.sendMessage(message);
                Intent intent = new Intent(mContext, KcWelcomeNewRegisterActivity.class);
                intent.putExtra("regfail", true);
                startActivity(intent);
            }
            else
            {
                MobclickAgent.onEvent(mContext, "bdUserAutoRegSuccess");
                Message message = new Message();
                message.what = 103;
                mHandler.sendMessage(message);
            }
        }
    }

    private Handler mHandler = new Handler()
    {

        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case MSG_SHOW_DIALOG:
                    loadProgressDialog("注册领取中，请稍候...(" + progressPercent + ")", false);
                    KcUtil.StartAutoRegister(mContext);
                    cmwapThread = new cmwapThreadSubmit();
                    cmwapThread.start();
                    // Starts the countdown at once; each 101 then reschedules itself a second
                    // later.
                    mHandler.sendEmptyMessage(101);
                    break;

                case 101:
                    // The value stops at 1: starting at 30, with the first tick running at once,
                    // 29 ticks bring it to 1, and the next tick dismisses the dialog instead of
                    // lowering it.
                    if (progressPercent > 1)
                    {
                        progressPercent--;
                    }
                    else
                    {
                        dismissProgressDialog();
                    }
                    // The tick reschedules itself only while mProgressDialog is non-null, so the
                    // countdown stops once the dialog reference is gone.
                    if (mProgressDialog != null)
                    {
                        mProgressDialog.setMessage("注册领取中，请稍候...(" + progressPercent + ")");
                        mHandler.sendEmptyMessageDelayed(101, 1000);
                    }

                    break;
                case 102:
                    mToast.show("自动领取话费失败,请手动填写号码领取话费...", Toast.LENGTH_SHORT);
                    break;
                case 103:
                    // A non-blank Resource.loginmsg becomes the dialog text; otherwise a logged-in
                    // user gets the old-user text from resources, and a user who is not logged in
                    // gets no dialog.
                    if (isLogin() && Resource.loginmsg != null
                            && Resource.loginmsg.trim().length() > 0)
                    {
                        KcUtil.showMessageDialog(R.string.welcome_main_registersucc_title,
                                Resource.loginmsg, 0, new mGOACMainActivity(), mContext,
                                getResources().getString(R.string.welcome_main_registersucc_gologin),
                                new mcancelGOACMainActivity());
                    }
                    else
                    {
                        if (isLogin())
                        {
                            registerOldUser(getResources().getString(R.string.welcome_main_olduser));
                        }
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /** 确认后转向KC2011 */
    private class mGOACMainActivity implements DialogInterface.OnClickListener
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            try
            {
                // Starts KC2011 and finishes this screen; an exception from either call is only
                // printed.
                Intent intent = new Intent();
                intent.setClass(mContext, KC2011.class);
                startActivity(intent);
                finish();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /** 取消对话框后转向KC2011 */
    private class mcancelGOACMainActivity implements DialogInterface.OnCancelListener
    {

        @Override
        public void onCancel(DialogInterface dialog)
        {
            try
            {
                // Cancelling the dialog, for example with the back key, has the same effect as
                // confirming it.
                Intent intent = new Intent();
                intent.setClass(mContext, KC2011.class);
                startActivity(intent);
                finish();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

    }

}
