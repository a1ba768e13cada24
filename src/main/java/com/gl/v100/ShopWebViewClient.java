package com.gl.v100;

import android.webkit.WebViewClient;

import com.dorlevel.fragment.CzRechargeFragment;

/**
 * 商城网页的 WebViewClient：网页里的链接在同一个 WebView 里打开。
 */
public class ShopWebViewClient extends WebViewClient {
	public ShopWebViewClient(CzRechargeFragment fragment) {
	}
}
