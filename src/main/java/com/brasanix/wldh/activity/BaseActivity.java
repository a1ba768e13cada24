package com.brasanix.wldh.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 界面基类：依次设置布局、读取参数、初始化控件、注册广播、初始化事件
 */
public abstract class BaseActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView();
        getIntentData();
        initViews();
        registerReceiver();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    protected abstract void setContentView();

    protected abstract void initViews();

    protected abstract void getIntentData();

    protected abstract void initEvent();

    protected abstract void registerReceiver();

    protected abstract void unregisterReceiver();
}
