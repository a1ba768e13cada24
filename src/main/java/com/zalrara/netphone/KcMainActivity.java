/*
 * Runs the app's main screen: four layout-declared fragments shown one at a time under a
 * FragmentIndicator, a bottom call bar that slides in and out, and dialing of the number typed on
 * the dial fragment. onCreate copies launch extras into static fields, binds views and builds
 * animations before selecting the fragment from the "indicator" extra. onResume then resyncs the
 * shown fragment with AppConfig2.currentIndicator. Bottom-bar state lives in the static
 * bottomBarShown flag, which showBottomBar and hideBottomBar both guard on.
 */
package com.zalrara.netphone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.AppUtil;
import com.gl.la.AppConfig2;
import com.gl.la.MainCallReceiver;
import com.gl.la.BottomHideAnimationListener;
import com.gl.la.CallButtonClickListener;
import com.gl.la.DialButtonClickListener;
import com.gl.la.CallBackButtonClickListener;
import com.gl.la.MainIndicateListener;
import com.zalrara.base.application.KcApplication;
import org.apache.cordova.xiaobo.CzLocalNameFinder;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.fragment.KcDialFragment;
import com.quadalor.base.KcContactItem;
import com.zalrara.la.view.widgets.FragmentIndicator;

public class KcMainActivity extends FragmentActivity
{
    /**
     * Filled by setupFragments with four slots. showFragment indexes it directly, so any index
     * used must be 0 to 3.
     */
    public Fragment[] fragments;
    private RelativeLayout bottomLayout;
    public Button callButton;
    private Animation showAnimation;
    private Animation hideAnimation;
    private Button dialButton;
    private Button callBackButton;
    private LinearLayout callLayout;
    /**
     * Static, so it is shared by every instance of this activity and outlives it.
     */
    public static boolean bottomBarShown = true;
    public Context context;
    /**
     * Index of the fragment last selected. onResume compares it with AppConfig2.currentIndicator
     * to decide whether to rebuild.
     */
    public int indicator = 0;
    /**
     * These four hold extras from the latest onCreate. A missing extra becomes an empty string, so
     * readers need no null check.
     */
    public static String extraMsg1 = "";
    public static String extraFirstReg = "";
    public static String extraCheck = "";
    public static String extraFirstBind = "";

    /**
     * Static accessor that exposes the private bottom bar to code holding only the activity
     * reference.
     */
    public static RelativeLayout getBottomLayout(KcMainActivity kc)
    {
        return kc.bottomLayout;
    }

    public static void dialFromActivity(KcMainActivity kc, String symbols)
    {
        kc.dialNumber(symbols);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        setContentView(R.layout.kc_activity_main);
        // Runs bindViews, so it needs the content view already set. It must also run before
        // anything touches callButton, callLayout or bottomLayout.
        setupAnimations();
        Intent _i = getIntent();
        // Defaults to 3, the last of the four fragment slots, when the intent carries no
        // indicator.
        indicator = _i.getIntExtra("indicator", 3);
        extraMsg1 = _i.getStringExtra("msg1");
        extraFirstReg = _i.getStringExtra("firstreg");
        extraCheck = _i.getStringExtra("check");
        extraFirstBind = _i.getStringExtra("firstbind");
        // Logged before the null replacement below, so an absent extra prints as "null".
        Logger.log("beifen", "msg1 === " + extraMsg1 + "    firstreg====" + extraFirstReg + "      check====" + extraCheck + "     firstbind=== " + extraFirstBind);
        if (extraMsg1 == null)
            extraMsg1 = "";
        if (extraFirstReg == null)
            extraFirstReg = "";
        if (extraCheck == null)
            extraCheck = "";
        if (extraFirstBind == null)
            extraFirstBind = "";

        setupFragments(indicator);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_open_call_btn");
        filter.addAction("action_close_call_btn");
        filter.addAction("action_is_double_btn");
        // Listens for the three actions above. It is unregistered in onDestroy.
        context.registerReceiver(callReceiver, filter);

        // Hands this activity to KcApplication, whose exit() is what the Back key calls.
        KcApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy()
    {
        // Clearing the field after unregistering stops a second unregister call, which Android
        // rejects with an exception.
        if (callReceiver != null)
        {
            context.unregisterReceiver(callReceiver);
            callReceiver = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back does not just finish this screen. It calls MessageService.onAppExit and
        // KcApplication.exit(), and returning true consumes the event so default Back handling
        // never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            MessageService.onAppExit(context);
            KcApplication.getInstance().exit();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * A field initializer, so the receiver already exists when onCreate registers it.
     */
    private BroadcastReceiver callReceiver = new MainCallReceiver(this);

    @Override
    protected void onResume()
    {
        if (AppConfig2.resumeState == 0)
        {
            AppUtil.refreshOnResume(this);
        }
        Logger.log("GDK", "indicator=" + indicator + "curIndicator=" + AppConfig2.currentIndicator);
        // Rebuilds only when the global index changed. Example: indicator 3 and currentIndicator 1
        // gives setupFragments(1), and indicator then becomes 1.
        if (AppConfig2.currentIndicator != indicator)
        {
            setupFragments(AppConfig2.currentIndicator);
        }
        indicator = AppConfig2.currentIndicator;
        super.onResume();
    }

    /**
     * The number comes from the dial fragment's static title view, not from a parameter. symbols
     * is passed to AppUtil.callNumber unchanged.
     */
    private void dialNumber(String symbols)
    {
        String _telNumber = KcDialFragment.mTitleTextView.getText().toString();

        boolean telNumberIsRight = AppUtil.isValidPhoneNumber(_telNumber);
        if (telNumberIsRight)
        {
            // With no contact matching, the list holds the search's action rows (mIndex -10), no contact.
            if (KcPhoneCallHistory.CONTACTIONFOLIST.size() > 0 && KcPhoneCallHistory.CONTACTIONFOLIST.get(0).mIndex != -10)
            {
                // The first entry's name is used only if its number equals the typed text exactly.
                // The contact's own "belongs to" value is then passed as well.
                KcContactItem c = KcPhoneCallHistory.CONTACTIONFOLIST.get(0);
                if (_telNumber.equals(c.mContactPhoneNumber))
                {
                    String name = c.mContactName;
                    if (name == null || name.equals(""))
                    {
                        name = c.mContactPhoneNumber;
                    }
                    AppUtil.callNumber(name, c.mContactPhoneNumber, c.mContactBelongTo, context, symbols);
                }
                else
                {
                    // The number differs from the first list entry, so its name is not used and
                    // the typed number is shown instead.
                    String name = _telNumber;
                    if (name == null || name.equals(""))
                    {
                        name = _telNumber;
                    }
                    // The location argument is looked up from the typed number rather than taken
                    // from a contact.
                    AppUtil.callNumber(name, _telNumber, CzLocalNameFinder.findLocalName(_telNumber, false, context),
                            context, symbols);
                }
            } else
            {
                // Empty list, or only action rows: the call gets an empty name.
                AppUtil.callNumber("", _telNumber, CzLocalNameFinder.findLocalName(_telNumber, false, context), context, symbols);
            }
        } else
        {
            // A 7 or 8 character invalid entry, such as "5551234", is treated as a landline
            // missing its area code. Any other length gets the "enter a correct mobile number"
            // prompt. A duration of 1 equals Toast.LENGTH_LONG.
            if (_telNumber.length() == 7 || _telNumber.length() == 8)
            {
                Toast.makeText(context, "固定电话,请添加区号", 1).show();
            }
            else
            {
                Toast.makeText(context, "请输入正确的手机号码", 1).show();

            }
        }

    }

    private void setupFragments(int index)
    {
        // The array is rebuilt on every call, but the fragments are looked up from the layout by
        // id. Repeated calls therefore reuse the same fragment instances.
        fragments = new Fragment[4];

        // 拨号，联系人，充值，我的
        fragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_dial);
        fragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_contacts_list);
        fragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_recharge);
        fragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragment_myself);
        showFragment(index);
        // 设置 指示器
        FragmentIndicator indicator = (FragmentIndicator) findViewById(R.id.indicator);
        indicator.setIndicator(index);
        indicator.setOnIndicateListener(new MainIndicateListener(this));
    }

    // 初始化动画部分参数并设置监听器
    private void setupAnimations()
    {
        bindViews(this);
        // 从下方滑入动画
        showAnimation = new TranslateAnimation(0f, 0f, AppConfig2.density * 56f, 0);
        showAnimation.setDuration(100);

        // 向下滑出动画
        hideAnimation = new TranslateAnimation(0f, 0f, 0, AppConfig2.density * 56f);
        hideAnimation.setDuration(100);
        // The bar's visibility is left unchanged here when the hide starts. Only the animation and
        // the flag change.
        hideAnimation.setAnimationListener(new BottomHideAnimationListener(this));
        callButton.setOnClickListener(new CallButtonClickListener(this));
        dialButton.setOnClickListener(new DialButtonClickListener(this));
        callBackButton.setOnClickListener(new CallBackButtonClickListener(this));
    }

    public void showBottomBar()
    {
        // Does nothing while the flag is already true, so repeated calls are harmless.
        if (!bottomBarShown)
        {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomBarShown = true;
            // Chooses between the single call button and the call layout each time the bar
            // reappears.
            updateCallButtons();
        }
    }

    public void showFragment(int indicator)
    {
        // All four are hidden and one is shown in a single transaction. commitAllowingStateLoss
        // lets this run from onResume even after state is saved, though such a change may be lost
        // on restore.
        getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1])
                .hide(fragments[2]).hide(fragments[3]).show(fragments[indicator]).commitAllowingStateLoss();
    }

    /**
     * Views are looked up in the activity passed in, which is named context here.
     */
    public void bindViews(Activity context)
    {
        bottomLayout = (RelativeLayout) context.findViewById(R.id.ll_mybottom);
        callButton = (Button) context.findViewById(R.id.btn_bottom_call);
        dialButton = (Button) context.findViewById(R.id.btn_bottom_call_dial);
        callBackButton = (Button) context.findViewById(R.id.btn_bottom_call_back);
        callLayout = (LinearLayout) context.findViewById(R.id.ll_bottom_call);

    }

    public void updateCallButtons()
    {

        // A static flag on KcDialFragment chooses which control the bar shows.
        if (com.zalrara.base.fragment.KcDialFragment.iscall)
        {
            callButton.setVisibility(View.GONE);
            callLayout.setVisibility(View.VISIBLE);
            // The same showAnimation object serves both branches and showBottomBar's callers.
            callLayout.startAnimation(showAnimation);

        }
        else
        {
            callButton.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.GONE);
            callButton.startAnimation(showAnimation);

        }
    }

    public void hideBottomBar()
    {
        if (bottomBarShown)
        {
            // The flag is cleared before the animation starts, so showBottomBar will act even
            // while the hide is still running.
            bottomBarShown = false;
            bottomLayout.startAnimation(hideAnimation);
        }
    }



}
