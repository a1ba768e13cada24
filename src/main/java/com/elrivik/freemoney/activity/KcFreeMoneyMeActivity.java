/*
 * Hosts a full-screen WebView that shows the per-user "me.html" page, with the page title shown in
 * the inherited title bar and a progress bar driven by load progress. onCreate builds the URL from
 * stored preferences and sets up the title bar. initView then finds the views and reads the active
 * network once, and initData sets storage and cache mode from that network state before loading.
 * Links open inside the same WebView, so its history grows, and both the title-bar back button and
 * the hardware Back key step back through it, closing the screen only when no earlier page is
 * left.
 */
package com.elrivik.freemoney.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brasanix.wldh.R;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.AppConfig;
import com.gl.v100.PrefsHelper;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;

public class KcFreeMoneyMeActivity extends KcBaseActivity implements OnClickListener{
	private final char MSG_PROGRESSBAR = 1002;; // 更新进度条
	private Context mContext;
	private WebView mWebView;
	
	private String url;
	private String mUid;
	private ConnectivityManager manager; 
	private NetworkInfo netInfo;
	protected ProgressBar progressBar;
	
	/**
	 * Runs on the main thread. At 100 the bar is set full and removed from layout; any other value
	 * only moves the bar.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage (Message msg) {
			switch (msg.what) {
			case MSG_PROGRESSBAR:
				int progress = (Integer) msg.obj;
				if (progress == 100) {
					progressBar.setProgress(progress);
					progressBar.setVisibility(View.GONE);
				}else {
					progressBar.setProgress(progress);
				}
				
				break;
				
			default:
				break;
			}
		}
	};
	
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		// Calls handleMessage directly rather than posting, so the bar updates synchronously
		// inside the WebView callback. Nothing happens when the progress bar view was not found.
		private void sendMsg(int progress) {
			if (null != progressBar) {
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_PROGRESSBAR;
				msg.obj = progress;
				mHandler.handleMessage(msg);
			}
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			sendMsg(newProgress);
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the space asked for, e.g. 3 MB needed gives a 6 MB quota.
			quotaUpdater.updateQuota(spaceNeeded * 2);
			}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Needs initTitleNavBar to have run, which onCreate does before any page loads.
			mTitleTextView.setText(title);
		}
	};
	private WebViewClient m_webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading every link here and returning true keeps navigation inside this WebView,
			// which builds the history that urlgoBack walks.
			view.loadUrl(url);
			return true;
		}
	};

		
	private void initData() {
		WebSettings webSettings = mWebView.getSettings();
		// 启用本地存储功能
		webSettings.setDomStorageEnabled(true);
		// 启用缓存
		webSettings.setAppCacheEnabled(true);
		// 设置APP缓存的大小(5M)
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		// 设置APP缓存的路径,这里的缓存不是普通的缓存,是用于H5页面的缓存
		String cacheDirPath = getApplicationContext().getDir(
				"cache", Context.MODE_PRIVATE)
				.getPath();
		webSettings.setAppCachePath(cacheDirPath);
		
		webSettings.setAllowFileAccess(true);

		// A connected device bypasses the cache on either network type; with no network the page
		// is served only from cache, so previously loaded content can still appear offline.
		if(CallAdLauncher.isNetworkAvailable(this)) {
								if(netInfo.getType() == 0) {//移动设备
									webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

								}else {
									 webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
								}
		}else {//网络未连接
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY); 
		}		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		webSettings.setDatabaseEnabled(true);
		String databasePath = getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasePath);
		
		// 获取网页内容
		mWebView.requestFocus();
		mWebView.setWebChromeClient(m_chromeClient);
		Log.i("webview_log", url);
		// Relies on url having been built in onCreate before initView and initData run.
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(m_webViewClient);
	}

	private void initView() {
		 progressBar  = (ProgressBar) findViewById(R.id.progressbar);
		mWebView = (WebView) findViewById(R.id.myWebView);
		manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		// Read once at creation, so later network changes do not alter the cache mode chosen in
		// initData.
		netInfo = manager.getActiveNetworkInfo();
		
	}
	/**
	 * Shared by the title-bar left button and the hardware Back key.
	 */
	private void urlgoBack(){
		if (mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
		} else {
			finish();
		}
	}
	@Override
	public void HandleLeftNavBtn() {
		urlgoBack();
	}

	@Override
	public void HandleRightNavBtn() {
		// Opens the help screen on top, leaving this page in the back stack.
		Intent intent = new Intent(mContext, KcFreeMoneyHelpActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate comes first because the base requests the no-title window feature, which
		// must happen before setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_freemoney_layout);
		mContext = this;
		mUid = PrefsHelper.getString(mContext,"PREFS_ID_OF_KC");
		// With stored host H, brand id 7 and uid 42 this gives "H/me.html?bid=7&uid=42".
		url = PrefsHelper.getString(mContext,"jkey_freemoney_hosturl") + "/me.html?bid="
				+ AppConfig.brandId+ "&uid=" + mUid;
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		showRightNavaBtn(R.drawable.kc_freemoney_help);
		// initView must precede initData, which reads mWebView and netInfo set there.
		initView();
		initData();
		KcApplication.getInstance().addActivity(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back keeps the default handler from closing the screen while web history
		// remains.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			urlgoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
