/*
 * Guides the user to make this app the default dial handler and offers a button that clears any
 * default already chosen. The three steps are rendered from small HTML snippets so the step labels
 * get their own colour. The button only posts MSG_CLEAN_DEF_CALLSETTING to the base handler. The
 * clearing and the success toast happen when handleBaseMessage receives that message.
 */
package com.brasanix.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.KcBaseActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;

/**
 * 默认拨号设置Activity
 */
public class KcDefCallActivity extends KcBaseActivity {
	protected static final String TAG = "KcDefCallActivity";
	private TextView firsttep,secondtep,thirdtep;
    /**
     * 默认拨号设置按钮
     */
    private Button mDefCallSetting;
    /**
     * Set to this activity at construction, so it is usable before onCreate; within this class it
     * hides any inherited field of the same name.
     */
    private Context mContext = this;
    
    /**
     * 清除默认拨号设置消息
     */
    private final char MSG_CLEAN_DEF_CALLSETTING = 10;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_def_call);
        
        firsttep = (TextView) findViewById(R.id.first_tep);
        secondtep = (TextView) findViewById(R.id.second_tep);
        thirdtep = (TextView) findViewById(R.id.third_tep);
        // Html.fromHtml turns the font tag into a coloured span, so only the step label is shown
        // in that colour.
        String firsttext = "<font color='#FB6600'>第一步：</font>打开手机自带的拨号盘，输入手机号码并拨号，此时会弹出提示框；";
        String secondtext = "<font color='#FB6600'>第二步：</font>勾选提示框下方的“默认使用此方式打开”；";
        String thirdtext = "<font color='#FB6600'>第三步：</font>最后，点击提示框内的“飞音网络电话”，到此即设置完毕；";
        firsttep.setText(Html.fromHtml(firsttext));
        secondtep.setText(Html.fromHtml(secondtext));
        thirdtep.setText(Html.fromHtml(thirdtext));
        
        initTitleNavBar();
        mTitleTextView.setText("设置飞音拨打");
        showLeftNavaBtn();
        
        
        init();
        KcApplication.getInstance().addActivity(this);
    }
    
    private void init() {
        mDefCallSetting = (Button) findViewById(R.id.def_call_setting);
        mDefCallSetting.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Only posts the message; handleBaseMessage does the clearing.
                mBaseHandler.sendEmptyMessage(MSG_CLEAN_DEF_CALLSETTING);
            }
        });
    }
    
    @Override
    protected void handleBaseMessage(Message msg) {
        // The super call runs first so the base class still handles its own message codes.
        super.handleBaseMessage(msg);
        switch (msg.what) {
            case MSG_CLEAN_DEF_CALLSETTING: {
                PackageManager packageManager =
                        mContext.getPackageManager();
                // Removes the default-handler choices made for this package, so the system asks
                // again which app should handle the next dial, as step one describes.
                packageManager.clearPackagePreferredActivities(
                        mContext.getPackageName());
                mToast.show(
                        getString(R.string.def_call_clean_suc_str),
                        Toast.LENGTH_SHORT);
                break;
            }
            default:
                break;
        }
    }
}
