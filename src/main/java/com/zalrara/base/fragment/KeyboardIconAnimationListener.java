/*
 * When the watched animation ends, makes the keyboard toggle icon visible, switches it to the
 * kc_jianpan_img_no image and starts the fragment's alpha animation on it. Start and repeat
 * callbacks do nothing.
 */
package com.zalrara.base.fragment;

import android.view.animation.Animation;

import com.brasanix.wldh.R;

	class KeyboardIconAnimationListener implements Animation.AnimationListener
	{
		final KcDialFragment fragment;

		KeyboardIconAnimationListener(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onAnimationEnd(Animation paramAnimation) {
				// 0 is View.VISIBLE.
				fragment.iv_keyboard_open_or_close.setVisibility(0);
				fragment.iv_keyboard_open_or_close
						.setImageResource(R.drawable.kc_jianpan_img_no);
				fragment.iv_keyboard_open_or_close.startAnimation(fragment.alpha);
		}

		public void onAnimationRepeat(Animation paramAnimation) {
		}

		public void onAnimationStart(Animation paramAnimation) {
		}
	}
