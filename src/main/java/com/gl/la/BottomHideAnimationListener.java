package com.gl.la;

import android.view.View;
import android.view.animation.Animation;

import com.zalrara.netphone.KcMainActivity;

/**
 * 底部拨打栏滑出后把它藏起
 */
public class BottomHideAnimationListener implements Animation.AnimationListener {
	private final KcMainActivity activity;

	public BottomHideAnimationListener(KcMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		KcMainActivity.getBottomLayout(activity).setVisibility(View.GONE);
	}
}
