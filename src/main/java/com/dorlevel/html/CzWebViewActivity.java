package com.dorlevel.html;

import android.os.Bundle;

import com.brasanix.wldh.WebViewActivity;

/**
 * 内置网页：extra "AboutBusiness" = {标题, "", 地址}。
 */
public class CzWebViewActivity extends WebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String[] aboutBusiness = getIntent().getStringArrayExtra("AboutBusiness");
		if (aboutBusiness != null) {
			getIntent().putExtra("title", aboutBusiness[0]).putExtra("url", aboutBusiness[2]);
		}
		super.onCreate(savedInstanceState);
	}
}
