package com.dorlevel.netPhone;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlevel.base.activity.CzBaseActivity;
import com.quadalor.R;

/**
 * 快接取现：服务器配置的网页（extra url）。
 */
public class EnchashmentActivity extends CzBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_me_page);
		mTitleTextView.setText(R.string.cz_enchashment_title);
		showLeftNavaBtn(R.drawable.title_back_selecter);
		WebView web = (WebView) findViewById(R.id.cz_page_web);
		web.setVisibility(View.VISIBLE);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
