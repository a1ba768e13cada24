/*
 * Shows a single text block of stored client settings (version values, service phone, channel,
 * server prefix and automatic backup time) plus the push-connection flag. The values are read once
 * in onCreate, so changes made while the screen is open do not appear until it is recreated.
 */
package com.brasanix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

public class KcServiceInfoActivity extends Activity{
	Context context = this;
	TextView mTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_services_info);
		
		mTextView = (TextView) findViewById(R.id.servce_info);
		// Each value is concatenated as returned, so a setting that getDataString returns as null
		// appears as the text "null".
		mTextView.setText("当前客服端保存的一些信息:" +
				"\nPv:"+KcUserConfig.getDataString(context, "DfinePv")
				+"\nV:"+KcUserConfig.getDataString(context, "DfineV")
				+"\n客服电话:"+KcUserConfig.getDataString(context, "service_phone")
				+"\n当前渠道号:"+KcUserConfig.getDataString(context, "DfineInvite")
				+"\n当前服务器地址:"+KcUserConfig.getDataString(context, "DfineUri_prefix")
				+"\n自动备份时间:"+KcUserConfig.getDataString(context, "ContactAutoBakTime")
				+"\npush是否连接成功："+Resource.isConnectPush);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
