/*
 * Lets the user choose between two dial modes, stored as the boolean "userDialValue" (true for the
 * default, non-direct mode; false for direct dialing; true when the value is unset). init reads
 * the stored value once to show the matching check icon. Each of the two option rows logs an
 * analytics event on every tap, but updates the icon and the stored value only when the choice
 * actually changes.
 */
package com.brasanix.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasanix.KcBaseActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcUserConfig;
import com.umeng.analytics.MobclickAgent;

public class KcDialSettingActivity extends KcBaseActivity {
	protected static final String TAG = "KcDialSettingActivity";
	private LinearLayout mDialDefTypeLayout;
	private ImageView mDefDialImageView;
	private LinearLayout mDialDirectTypeLayout;
	private ImageView mDirDialImageView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kc_dial_setting);
		//初始化顶部导航条
		initTitleNavBar();
		showLeftNavaBtn();
		mTitleTextView.setText("拨打设置");
		init();
	}
	private void init() {
		mDialDefTypeLayout = (LinearLayout) findViewById(R.id.dial_def_type);
		mDialDirectTypeLayout = (LinearLayout) findViewById(R.id.dial_direct_type);
		mDefDialImageView = (ImageView) findViewById(R.id.select_diasetting_defalut_icon);
		mDirDialImageView = (ImageView) findViewById(R.id.select_diasetting_direct_icon);
		//获取默认是直拨还是非直拨
		boolean dialvalue = KcUserConfig.getDataBoolean(mContext, "userDialValue", true);
		changeImage(dialvalue);
		mDialDefTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "hrtUndirectCallStyleClick");
				// The preference is read again on each click, not cached, so the stored value is
				// the one compared.
				boolean dialvalue = KcUserConfig.getDataBoolean(mContext, "userDialValue", true);
				if(!dialvalue){
					changeImage(true);
					KcUserConfig.setData(mContext, "userDialValue", true);
				}
			}
		});
		mDialDirectTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "hrsDirectDialStyleClick");
				boolean dialvalue = KcUserConfig.getDataBoolean(mContext, "userDialValue", true);
				if(dialvalue){
					changeImage(false);
					KcUserConfig.setData(mContext, "userDialValue", false);
				}
			}
		});
	}
	
	/**
	 * Exactly one of the two check icons is visible afterwards: true shows the default-mode icon
	 * and false shows the direct-mode icon.
	 */
	private void changeImage(boolean bool){
		if(bool){
			mDirDialImageView.setVisibility(View.GONE);
			mDefDialImageView.setVisibility(View.VISIBLE);
		}else{
			mDefDialImageView.setVisibility(View.GONE);
			mDirDialImageView.setVisibility(View.VISIBLE);
		}
	}
}
