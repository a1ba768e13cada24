/*
 * Shows a web page in a WebView and lets that page's script drive payment, sharing and exit
 * screens of the app. onCreate builds the start URL from the stored host plus user id, phone and
 * an encrypted password, then initView and initData set up the view in that order. Links on the
 * same host as the stored URL load in the WebView, and any other link opens an external browser.
 * Progress and load errors pass from WebView callbacks through mHandler to the progress bar and a
 * bundled error page. Titles recorded in urlList and urlMap let urlgoBack restore the previous
 * page's title, and both the back key and the left nav button call it.
 */
package com.elrivik.freemoney.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.v100.AppConfig;
import com.gl.v100.AppState;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.CryptoUtil;
import com.gl.v100.Logger;
import com.gl.v100.PrefsHelper;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.activity.recharge.KcRechargePayTypes;
import com.zalrara.base.application.KcApplication;
import com.zalrara.netphone.KcMainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KcFreeMoneyActivity extends KcBaseActivity implements View.OnClickListener {

	protected ProgressBar progressBar;
	/**
	 * Values for Message.what, read only by mHandler.
	 */
	private final char MSG_PROGRESSBAR = 0x3ea;
	private final char MSG_WEBVIEW_ERROR = 0x194;
	private ConnectivityManager manager;
	private NetworkInfo netInfo;
	WebView mWebView;
	private String url_main;
	/**
	 * Maps each page URL to the title last received for it.
	 */
	HashMap urlMap = new HashMap();
	/**
	 * URLs in the order their titles arrived. A URL can appear more than once, and remove(Object)
	 * in urlgoBack drops only its first occurrence.
	 */
	ArrayList urlList = new ArrayList();
	private TextView close;
	private Context mContext;
	private String mUid;

	// Drops the query part so that account parameters are not written to the log
	private static String stripQuery(String url) {
		int index = url == null ? -1 : url.indexOf('?');
		return index < 0 ? url : url.substring(0, index);
	}

	// Tells whether the url belongs to the configured free money host
	private boolean isHostPage(String url) {
		// Compares only hosts, ignoring case, scheme and port. A null URL or one with no host
		// never matches.
		String host = url == null ? null : Uri.parse(url).getHost();
		String base = Uri.parse(PrefsHelper.getString(mContext, "jkey_freemoney_hosturl")).getHost();
		return host != null && host.equalsIgnoreCase(base);
	}

	private void initData(String url) {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// 1024 * 1024 * 5 = 5,242,880 bytes of application cache.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		// When online, pages always come from the network. When offline, only cached copies are
		// shown.
		boolean isOnline = isNetworkAvailable(KcFreeMoneyActivity.this);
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
		Logger.log("sys", "webview url=" + stripQuery(url));
		mWebView.loadUrl(url);
		// Makes this activity's @JavascriptInterface methods (out, pay, payToBrand, sendCard)
		// callable from page script as the object GLDX.
		mWebView.addJavascriptInterface(this, "GLDX");
		mWebView.setWebViewClient(m_webViewClient);
	}

	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		mWebView = (WebView) findViewById(R.id.myWebView);
		manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		netInfo = manager.getActiveNetworkInfo();
		LinearLayout nav_left_layout = (LinearLayout) findViewById(R.id.btn_nav_left2);
		nav_left_layout.setVisibility(View.VISIBLE);
		nav_left_layout.setOnClickListener(this);
		close = (TextView) findViewById(R.id.title_line_close);
		close.setOnClickListener(this);
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the service is
	 * missing or lists no networks.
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

	private WebViewClient m_webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.log("sys", "webview url=" + stripQuery(url));
			// Returning true below means the WebView never follows a link by itself. Each link is
			// loaded here or handed to the browser.
			if (isHostPage(url)) {
				view.loadUrl(url);
			} else {
				CallAdLauncher.openBrowser(url, mContext);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The error page is loaded from mHandler rather than directly inside this callback.
			mHandler.sendEmptyMessage(MSG_WEBVIEW_ERROR);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The right button appears only on pages whose URL contains "index2", and
			// HandleRightNavBtn acts only while it is visible.
			if (url.contains("index2")) {
				showRightNavaBtn(R.drawable.kc_freemoney_return_mian);
			} else {
				hideRightNavaBtn();
			}
			super.onPageFinished(view, url);
		}

	};

	private WebChromeClient m_chromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			sendMsg(newProgress);
		}

		private void sendMsg(int newProgress) {
			if (progressBar != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_PROGRESSBAR;
				msg.obj = newProgress;
				mHandler.sendMessage(msg);
			}
		}

		// Remembers each page's title so it can be restored when going back
		@Override
		public void onReceivedTitle(WebView view, String title) {
			urlList.add(view.getUrl());
			urlMap.put(view.getUrl(), title);
			mTitleTextView.setText(title);
		}

		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
			// New quota is twice the requested size, so a request for 6 MB sets a 12 MB quota.
			quotaUpdater.updateQuota(requiredStorage * 2);
		}
	};

	private void urlClear() {
		urlMap.clear();
		urlList.clear();
	}

	/**
	 * Example: urlList [A, B] while showing B. B is removed, the title becomes urlMap's entry for
	 * A, and the WebView steps back. A URL containing "back=home" restarts this activity, which
	 * rebuilds the start URL and clears the history; "back=out" or no URL just closes it.
	 */
	private void urlgoBack() {
		if (mWebView.getUrl() == null || mWebView.getUrl().contains("back=out")) {
			urlClear();
			finish();

		} else if (mWebView.getUrl().contains("back=home")) {
			finish();
			startActivity(new Intent(mContext, KcFreeMoneyActivity.class));
		} else {
			urlList.remove(mWebView.getUrl());
			if (urlList.size() >= 1) {
				String url = (String) urlList.get(urlList.size() - 1);
				mTitleTextView.setText((CharSequence) urlMap.get(url));
			}
			if (mWebView.canGoBack()) {
				close.setVisibility(View.VISIBLE);
				mWebView.goBack();
			} else {
				urlClear();
				finish();
			}
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESSBAR:
				// Once progress reaches 100 the bar is set full and then hidden.
				int progress = (Integer) msg.obj;
				if (progress == 100) {
					progressBar.setProgress(progress);
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setProgress(progress);
				}
				break;
			case MSG_WEBVIEW_ERROR:
				mWebView.loadUrl("file:///android_asset/index404.html");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void HandleRightNavBtn() {
		if (mBtnNavRightTv.getVisibility() == View.VISIBLE) {
			startActivity(new Intent(mContext, KcFreeMoneyMeActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are ignored.
		if (CallAdLauncher.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_nav_left2:
			urlgoBack();
			break;
		case R.id.title_line_close:
			finish();
			break;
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
		String tel = PrefsHelper.getString(mContext, "PREFS_PHONE_NUMBER");
		String token = PrefsHelper.getString(mContext, "PREFS_PASSWORD_OF_KC");
		// The password is encrypted with AppConfig.cryptKey before it goes into the query string,
		// which stripQuery keeps out of the log.
		token = CryptoUtil.encrypt(token, AppConfig.cryptKey);
		url_main = PrefsHelper.getString(mContext, "jkey_freemoney_hosturl") + "/index.action?bid=" + AppConfig.brandId
				+ "&uid=" + mUid + "&userpwd=" + token + "&phone=" + tel;
		initTitleNavBar();
		initView();
		// initView must run first, because initData reads mWebView and netInfo.
		initData(url_main);
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			urlgoBack();
			// The close button is shown after every back press, even when urlgoBack has finished
			// the activity.
			close.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@JavascriptInterface
	public void out() {
		finish();
	}

	@JavascriptInterface
	public void pay(String objjson) {
		if (objjson != null) {
			try {
				JSONObject payobj = new JSONObject(objjson);
				String goodsId = payobj.getString("goodsId");
				String toPay = payobj.getString("toPay");

				Intent payIntent = new Intent(mContext, KcRechargePayTypes.class);
				payIntent.putExtra("brandid", AppConfig.brandId);
				payIntent.putExtra("goodsid", goodsId);
				payIntent.putExtra("goodsvalue", toPay);
				JSONObject object = new JSONObject();
				object.put("accounttype", "1");
				object.put("cardpwd", "");
				// operparam is a JSON string with accounttype "1" and an empty cardpwd.
				payIntent.putExtra("operparam", object.toString());
				payIntent.putExtra("goodsname", AppConfig.brandId + "免费赚钱计划");
				payIntent.putExtra("goodsdes", "null");
				payIntent.putExtra("recommend_flag", "");
				payIntent.putExtra("convert_price", "");
				payIntent.putExtra("present", "");
				payIntent.putExtra("pure_name", AppConfig.brandId + "免费赚钱计划");
				startActivity(payIntent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "亲,请选择商品!", Toast.LENGTH_SHORT).show();
		}
	}

	@JavascriptInterface
	public void payToBrand() {
		if (CallAdLauncher.isFastDoubleClick()) {
			return;
		}
		Intent homeIntent = new Intent(mContext, KcMainActivity.class);
		// The indicator value is set before KcMainActivity starts, so it is in place when that
		// activity starts.
		AppState.currentIndicator = 2;
		mContext.startActivity(homeIntent);
	}

	@JavascriptInterface
	public void sendCard(String objjson) {
		if (CallAdLauncher.isFastDoubleClick()) {
			return;
		}
		// validtime is read as milliseconds since the epoch and formatted as yyyy/MM/dd in the
		// default time zone. If JSON parsing fails, the buffer stays empty and the dialog still
		// opens with empty text.
		Intent intent = new Intent(mContext, KcFreeMoneyShareDialogAct.class);
		StringBuffer sb = new StringBuffer();
		String cardPwd, cardfv, validtime, fv, downurl;
		JSONObject object;
		try {
			object = new JSONObject(objjson);
			cardPwd = object.getString("cardpwd");
			cardfv = object.getString("cardfv");
			validtime = object.getString("validtime");
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
			fv = format.format(new Date(Long.valueOf(validtime)));
			downurl = object.getString("downUrl");
			sb.append("【" + cardfv + "元KC电话卡】").append(" 激活码:" + cardPwd).append(", 有效期：" + fv).append(", 下载地址：" + downurl);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		intent.putExtra("freeMoney", sb.toString());
		mContext.startActivity(intent);
	}
}
