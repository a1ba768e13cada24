package com.gl.la;

import android.content.Intent;
import android.view.View;

import com.zalrara.la.base.activity.SlideImageLayout2;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;

/**
 * 点击广告图：在应用内的网页里打开广告的地址
 */
public class SlideLayoutClickListener implements View.OnClickListener {
	final SlideImageLayout2 activity;

	public SlideLayoutClickListener(SlideImageLayout2 activity, Object unused) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adConfig == null || !AppUtil.checkUrl(activity.adConfig.getUrl())) {
			return;
		}
		Intent intent = new Intent(activity, WeiboShareWebViewActivity.class);
		intent.putExtra("AboutBusiness", new String[] { activity.adConfig.getName(), "", activity.adConfig.getUrl() });
		activity.startActivity(intent);
	}
}
