/*
 * Shows the current promotion text, or a "no promotions" notice when it is empty. The button
 * closes the settings view by broadcast, finishes, and switches the main tab to index 2, the
 * recharge path. Action 1111 is logged with the open time in seconds. Action 2112 is logged on
 * destroy with the time spent on screen in milliseconds.
 */
package com.brasanix.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.KC2011;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcUtil;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.Resource;
import com.umeng.analytics.MobclickAgent;

/**
 * 优惠活动Activity
 */
public class KcFavourableActivity extends KcBaseActivity {
	/**
	 * 优惠信息视图
	 */
    private TextView mFavourableInfoView;
    private Long startTime;
    /**
     * 返回按钮
     */
    private Button mBackButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate so onDestroy always has a value to unbox; a null Long there
    	// would throw.
    	startTime=System.currentTimeMillis();
    	Resource.appendJsonAction(1111, startTime/1000);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kc_favourate);
        
        initTitleNavBar();
        mTitleTextView.setText("最新优惠");
        showLeftNavaBtn();
        
        mFavourableInfoView = (TextView) findViewById(R.id.favourableInfoView);
        String favourableInfoStr = KcUtil.getFavourableInfo(mContext);
        // "".equals is null-tolerant: an empty string shows the notice, while a null result is
        // passed to setText unchanged.
        if("".equals(favourableInfoStr)) {
        	mFavourableInfoView.setText("暂无优惠活动");
        } else {
        	mFavourableInfoView.setText(favourableInfoStr);
        }
        mBackButton = (Button)findViewById(R.id.back1);
        mBackButton.setText("我要充值");
        mBackButton.setOnClickListener(favourMethod);
		
		KcApplication.getInstance().addActivity(this);
    }
    
    private View.OnClickListener favourMethod =new View.OnClickListener(){
		 public void onClick(View arg0)
	      {
		      MobclickAgent.onEvent(mContext, "giRechargeClick");
			 Intent intent = new Intent();
			 intent.setAction("com.sangcall.action.closesettingview");
	    		sendBroadcast(intent);
	    		finish();
	    		KC2011.changeTab(2);
	      }
	};
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only delegates; it adds no key handling.
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onDestroy() {
		super.onDestroy();
		// Elapsed milliseconds, e.g. opened at 10000 and destroyed at 13500 gives 3500.
		Resource.appendJsonAction(2112, System.currentTimeMillis()-startTime);
	}
}
