/*
 * Base fragment that subclasses extend to get a shared title bar, a Handler, dialogs and a
 * broadcast receiver slot. onCreate stores the host activity, builds the handler and
 * ContextHelper, and may reload call history through KcPhoneCallHistory. A subclass then calls
 * initViews with its inflated layout before using the setLeft/setRight helpers, which fill in the
 * bar's text or icon and attach the click listeners. A subclass that registers receiver gets each
 * broadcast through onBroadcastReceived, whose default unregisters it; onDestroy unregisters it
 * too, and unregisterReceiver nulls the field so it is never unregistered twice.
 */
package com.zalrara.base.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brasanix.wldh.R;
import com.gl.v100.AlertDialogBuilder;
import com.gl.v100.ContextHelper;
import com.gl.v100.LeftClickListener;
import com.gl.v100.Logger;
import com.gl.v100.MessageCallback;
import com.gl.v100.RightClickListener;
import com.zalrara.base.db.provider.KcPhoneCallHistory;

public class KcBaseFragment extends Fragment {
    private final String tag = "KcBaseFragment";
    /**
     * Set in onCreate and used as the context for ContextHelper, dialogs and receiver
     * unregistration.
     */
    public Activity activity = null;
    /**
     * A subclass must register this on activity and set its owner field before broadcasts arrive;
     * unregisterReceiver relies on it being null whenever nothing is registered.
     */
    protected KcBroadcastReceiver receiver;
    public ContextHelper contextHelper;
    // 默认通用标题栏组件
    protected LinearLayout navLeft;
    protected TextView navLeftText;
    protected LinearLayout navRight;
    public TextView navRightText;
    protected TextView titleText;
    protected ImageView titleLineLeft;
    protected ImageView titleLineRight;
    protected RelativeLayout smallTitle;

    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Built in onCreate, which runs on the main thread, so the handler is bound to the main
        // looper and its messages may touch views.
        handler = new Handler(new MessageCallback(this));
        contextHelper = new ContextHelper(activity);

        // When the saved state has "HomeExit" set and the contact or call-log list is empty after
        // process recreation, they are rebuilt.
        if (savedInstanceState != null && savedInstanceState.getBoolean("HomeExit")) {
            if (KcPhoneCallHistory.CONTACTLIST.size() == 0 || KcPhoneCallHistory.callLogs.size() == 0) {
                KcPhoneCallHistory.loadCallLog();
            }

        }

    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onVisible() {

    }

    /**
     * 关闭所在的Activity
     */
    public void finishActivity() {
        // getActivity() returns null once the fragment is detached, so this must only be called
        // while it is attached.
        getActivity().finish();
    }

    /**
     * 左按钮显示图标
     */
    protected void setLeftIcon(int resId) {
        navLeftText.setVisibility(View.VISIBLE);

        Drawable drawable;

        // setCompoundDrawables needs bounds already set, unlike the intrinsic-bounds variant, so
        // the bounds are set to the drawable's minimum size; the icon goes to the left of the
        // text.
        drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        navLeftText.setCompoundDrawables(drawable, null, null, null);

        titleLineLeft.setVisibility(View.VISIBLE);
        navLeft.setOnClickListener(leftClickListener);
    }

    /**
     * 左按钮显示文字标题
     */
    protected void setLeftText(String text) {
        navLeftText.setVisibility(View.VISIBLE);
        navLeftText.setText(text);

        titleLineLeft.setVisibility(View.VISIBLE);
        navLeft.setOnClickListener(leftClickListener);
    }

    /**
     * 右按钮显示图标
     */
    protected void setRightIcon(int resId) {
        navRightText.setVisibility(View.VISIBLE);

        Drawable drawable;

        // The icon goes on the left of navRightText as well, with the same minimum-size bounds as
        // in setLeftIcon.
        drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        navRightText.setCompoundDrawables(drawable, null, null, null);

        titleLineRight.setVisibility(View.VISIBLE);
        navRight.setOnClickListener(rightClickListener);
    }

    /**
     * 右按钮显示文字标题
     */
    protected void setRightText(String text) {
        navRightText.setVisibility(View.VISIBLE);
        navRightText.setText(text);

        titleLineRight.setVisibility(View.VISIBLE);
        navRight.setOnClickListener(rightClickListener);
    }

    /**
     * 相当于startActivity
     *
     * @param mContext Activity
     * @param intent   启动Activity 的Intent
     */
    public void startActivity(Activity mContext, Intent intent) {
        // Launches through the given activity, not through the fragment's own startActivity.
        mContext.startActivity(intent);
    }

    /**
     * 相当于startActivity
     *
     * @param mContext  Activity
     * @param cls       需要启动的Activity Class
     */
    public void startActivity(Activity mContext, Class<?> cls) {
        // Builds an explicit intent for cls with no extras.
        startActivity(mContext, new Intent(mContext, cls));
    }

    /**
     * 子類重寫該方法，接收廣播
     */
    protected void onBroadcastReceived(Context context, Intent intent) {
        // The default is one-shot: it drops the receiver after the first broadcast, then logs the
        // msg extra. Overrides that don't call super keep receiving.
        unregisterReceiver();
        Logger.log(tag, intent.getStringExtra("msg"));
    }

    protected void unregisterReceiver() {
        // Nulling the field after unregistering lets both this method and onDestroy run without
        // unregistering twice, which Context.unregisterReceiver would reject with an exception.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {

            // 显示小标题提示
            case 1001:

                // smallTitle is null before initViews runs or when the layout lacks
                // R.id.small_title; the catch keeps that from crashing message handling. Any other
                // message code is ignored.
                try {
                    smallTitle.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * 根据需要重写改方法
     */
    protected void initViews(View fragmentView) {
        // Each id is looked up in the given view; an id missing from the layout leaves its field
        // null.
        titleText = (TextView) fragmentView.findViewById(R.id.sys_title_txt);

        navLeft = (LinearLayout) fragmentView.findViewById(R.id.btn_nav_left);
        navLeftText = (TextView) fragmentView
                .findViewById(R.id.btn_nav_left_tv);

        navRight = (LinearLayout) fragmentView
                .findViewById(R.id.btn_nav_right);
        navRightText = (TextView) fragmentView
                .findViewById(R.id.btn_nav_right_tv);
        titleLineLeft = (ImageView) fragmentView
                .findViewById(R.id.title_line_left);
        titleLineRight = (ImageView) fragmentView
                .findViewById(R.id.title_line_right);
        smallTitle = (RelativeLayout) fragmentView.findViewById(R.id.small_title);

    }

    protected void showDialog(String title, String message,
                              DialogInterface.OnClickListener positiveListener,
                              DialogInterface.OnClickListener negativeListener,
                              DialogInterface.OnCancelListener cancelListener) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(title);
        // Html.fromHtml parses the markup, and joining it to an empty string turns the result into
        // a plain String, so tags are stripped and entities decoded but styling is lost; for
        // example, <b>5</b> &amp; more becomes 5 & more.
        dialog.setMessage("" + Html.fromHtml(message));
        dialog.setPositiveButton(getResources().getString(R.string.ok), positiveListener);
        dialog.setNegativeButton(getResources().getString(R.string.cancel), negativeListener);
        dialog.setOnCancelListener(cancelListener);
        dialog.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters any receiver still held, so one registered by a subclass isn't left on the
        // activity.
        unregisterReceiver();

    }

    /**
     * Field initializers run when the fragment is constructed, so both listeners exist before any
     * setter attaches them.
     */
    private View.OnClickListener leftClickListener = new LeftClickListener(this);
    private View.OnClickListener rightClickListener = new RightClickListener(this);

    /**
     * Static, so it holds no hidden reference to a fragment; whoever creates it must set owner, or
     * onReceive throws a NullPointerException.
     */
    public static class KcBroadcastReceiver extends BroadcastReceiver {
        KcBaseFragment owner;

        @Override
        public void onReceive(Context context, Intent intent) {
            owner.onBroadcastReceived(context, intent);
        }
    }
}
