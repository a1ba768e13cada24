/*
 * Shows the about screen: it sets up the title bar with a back button and registers the activity
 * with the application. It then fills in the customer service phone and the version text from
 * stored user config, and leaves the layout's own text wherever a stored value is empty.
 */
package com.brasanix.service;

import android.os.Bundle;
import android.widget.TextView;

import com.brasanix.KcBaseActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcUserConfig;

public class KcAboutActivity extends KcBaseActivity{
	private TextView mVersionInfoTextView;
	private TextView mKfMobileTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_about);
		initTitleNavBar();
		mTitleTextView.setText("关于Lumo");
		showLeftNavaBtn();
		init();

		KcApplication.getInstance().addActivity(this);
	}

	private void init() {
		mKfMobileTextView = (TextView) findViewById(R.id.kf_mobile);
		mVersionInfoTextView = (TextView) findViewById(R.id.version_info_textview);
		
		String version = KcUserConfig.getDataString(mContext, "DfineV");
		String serverPhone = KcUserConfig.getDataString(mContext, "service_phone");
		// Overwrite the layout text only when a value is stored, so an empty config entry keeps
		// the default text.
		if(serverPhone.length()>0){
			mKfMobileTextView.setText(serverPhone);
		}
		if(version.length()>0){
			mVersionInfoTextView.setText("版本号：V "+version);
		}
	}

}
