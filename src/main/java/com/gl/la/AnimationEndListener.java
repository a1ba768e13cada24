package com.gl.la;

import android.view.View;
import android.view.animation.Animation;

import com.zalrara.la.base.fragment.LaHeartFragment;

/**
 * 大头像飞走之后：收起"心动"/"没感觉"，显示下一个大头像
 */
public class AnimationEndListener implements Animation.AnimationListener {
	private final LaHeartFragment fragment;

	public AnimationEndListener(LaHeartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		LaHeartFragment.getHeartText(fragment).clearAnimation();
		LaHeartFragment.getHeartText(fragment).setVisibility(View.GONE);
		LaHeartFragment.getNoHeartText(fragment).clearAnimation();
		LaHeartFragment.getNoHeartText(fragment).setVisibility(View.GONE);
		if (fragment.bigHeartList.size() > 0) {
			fragment.bigHeartList.remove(0);
		}
		LaHeartFragment.showBigHeartImage(fragment);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
