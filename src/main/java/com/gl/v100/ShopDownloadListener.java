package com.gl.v100;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.dorlevel.fragment.CzRechargeFragment;

/**
 * 商城网页里的下载交给浏览器。
 */
public class ShopDownloadListener implements DownloadListener {
	private final CzRechargeFragment fragment;

	public ShopDownloadListener(CzRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
