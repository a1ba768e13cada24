package com.brasanix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brasanix.wldh.R;

/**
 * 网页界面：extras url、title；flag 为 "true" 的说明页中的链接用浏览器打开，其余页面的链接在本页打开
 */
public class KcHtmlActivity extends KcBaseActivity {
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_html);
		initTitleNavBar();
		showLeftNavaBtn();
		Intent intent = getIntent();
		mTitleTextView.setText(intent.getStringExtra("title"));
		final boolean fixed = "true".equals(intent.getStringExtra("flag"));
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (fixed) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				return false;
			}
		});
		mWebView.loadUrl(intent.getStringExtra("url"));
	}
}
