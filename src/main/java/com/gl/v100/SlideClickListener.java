package com.gl.v100;

import android.view.View;

import com.zalrara.base.activity.SlideImageFrament;

/**
 * 点击广告图（广告页的 Fragment）：按 adtype 打开广告的目标。
 */
public class SlideClickListener implements View.OnClickListener {
	final SlideImageFrament frament;

	public SlideClickListener(SlideImageFrament frament, Object unused) {
		this.frament = frament;
	}

	@Override
	public void onClick(View v) {
		if (frament.adItem != null) {
			CallAdLauncher.openAd(frament.adItem, frament.activity);
		}
	}
}
