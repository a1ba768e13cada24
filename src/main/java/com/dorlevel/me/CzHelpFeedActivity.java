package com.dorlevel.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.util.CzUtil;
import com.quadalor.R;

/**
 * 帮助与反馈：服务器配置的帮助页 JKEY_URL_HELP。
 */
public class CzHelpFeedActivity extends CzBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_me_page);
		mTitleTextView.setText(R.string.cz_help_title);
		showLeftNavaBtn(R.drawable.title_back_selecter);
		WebView web = (WebView) findViewById(R.id.cz_page_web);
		web.setVisibility(View.VISIBLE);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(CzUtil.getUrlParams(CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_URL_HELP), mContext));
	}
}
