package com.gl.v100;

import android.view.View;

import com.zalrara.base.activity.SlideImageLayout2;

/**
 * 点击广告图：按 adtype 打开广告的目标（wap 应用内网页，in 页面代码，web 浏览器）。
 */
public class SlideLayoutClickListener implements View.OnClickListener {
	final SlideImageLayout2 activity;

	public SlideLayoutClickListener(SlideImageLayout2 activity, Object unused) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adItem != null) {
			CallAdLauncher.openAd(activity.adItem, activity);
		}
	}
}
