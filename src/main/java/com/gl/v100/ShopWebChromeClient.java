package com.gl.v100;

import android.webkit.WebChromeClient;

import com.dorlevel.fragment.CzRechargeFragment;

/**
 * 商城网页的 WebChromeClient（脚本的对话框、进度）。
 */
public class ShopWebChromeClient extends WebChromeClient {
	public ShopWebChromeClient(CzRechargeFragment fragment) {
	}
}
