package com.gl.la;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.zalrara.la.base.fragment.LaHeartFragment;

/**
 * "心动"/"没感觉"盖到大头像上之后，大头像缩小飞走（animationSet）
 */
public class ScaleInListener implements Animation.AnimationListener {
	private final LaHeartFragment fragment;
	private final AnimationSet animationSet;

	public ScaleInListener(LaHeartFragment fragment, AnimationSet animationSet) {
		this.fragment = fragment;
		this.animationSet = animationSet;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		LaHeartFragment.getHeartToLayout(fragment).startAnimation(animationSet);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
