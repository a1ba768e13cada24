/*
 * Shows a help page from the stored host, built in onCreate from that host plus brand id and user
 * id, in a WebView where every link stays inside the view. onCreate sets up the title bar and left
 * back button, then calls initView and initData in that order, because initData reads netInfo and
 * mWebView. The WebView reports progress to the progress bar through mHandler and sets the title
 * from page titles. The back key and left nav button both go back in page history, or close the
 * screen when there is none. The right nav button opens another instance of this activity.
 */
package com.elrivik.freemoney.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brasanix.wldh.R;
import com.gl.v100.AppConfig;
import com.gl.v100.PrefsHelper;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;

public class KcFreeMoneyHelpActivity extends KcBaseActivity implements View.OnClickListener {

	protected ProgressBar progressBar;
	private WebView mWebView;
	private String urlMain;
	private Context mContext;
	private ConnectivityManager manager;
	private NetworkInfo netInfo;
	private String mUid;

	/**
	 * Uses the same cache policy as the main activity: network only when online, cache only when
	 * offline. No script interface is registered here.
	 */
	private void initData() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		boolean isOnline = isNetworkAvailable(KcFreeMoneyHelpActivity.this);
		if (isOnline) {
			if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			} else {
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setDatabaseEnabled(true);
		String databasepath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasepath);
		mWebView.requestFocus();
		mWebView.setWebChromeClient(m_chromeClient);
		mWebView.loadUrl(urlMain);
		mWebView.setWebViewClient(m_webViewClient);
	}

	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		mWebView = (WebView) findViewById(R.id.myWebView);
		manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Network info is read once here; initData uses it later without refreshing it.
		netInfo = manager.getActiveNetworkInfo();
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false otherwise.
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Value for Message.what, checked in handleMessage.
	 */
	private final char MSG_PROGRESSBAR = 0x3ea;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESSBAR:
				// At 100 the bar is filled and then hidden.
				int progress = (Integer) msg.obj;
				if (progress == 100) {
					progressBar.setProgress(progress);
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setProgress(progress);
				}
				break;
			default:
				break;
			}
		}
	};

	private WebViewClient m_webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link, whatever its host, is loaded in this WebView, and returning true stops
			// default handling.
			view.loadUrl(url);
			return true;
		}

	};

	private WebChromeClient m_chromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			sendMsg(newProgress);
		}

		// Handled directly instead of queued, the callback already runs on the UI thread
		private void sendMsg(int newProgress) {
			if (progressBar != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_PROGRESSBAR;
				msg.obj = newProgress;
				mHandler.handleMessage(msg);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			mTitleTextView.setText(title);
		}

		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
			// New quota is twice the requested size.
			quotaUpdater.updateQuota(requiredStorage * 2);
		}
	};

	private void urlgoBack() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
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

		// Each press pushes another instance onto the back stack.
		startActivity(new Intent(mContext, KcFreeMoneyHelpActivity.class));
	}

	@Override
	public void onClick(View v) {
		// No view ids are matched, so clicks routed here do nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.brasanix.wldh.R.layout.kc_freemoney_layout);
		mContext = this;
		mUid = PrefsHelper.getString(mContext, "PREFS_ID_OF_KC");
		// Only brand id and user id go into the query string.
		urlMain = PrefsHelper.getString(mContext, "jkey_freemoney_hosturl") + "/help.html?bid=" + AppConfig.brandId + "&uid="
				+ mUid;
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		initView();
		initData();
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			urlgoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
