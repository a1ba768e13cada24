package com.gl.la;

import android.view.View;

import com.zalrara.la.base.fragment.LaHeartFragment;

/**
 * "心动"：对显示的大头像心动，再播放心动的动画（播完换下一个）
 */
public class HeartClick implements View.OnClickListener {
	private final LaHeartFragment fragment;

	public HeartClick(LaHeartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.bigHeartList.size() > 0) {
			MessageService.getInstance().sendHeart(fragment.mContext, String.valueOf(fragment.bigHeartList.get(0).getUid()));
			LaHeartFragment.playHeartAnimation(fragment, 0);
		}
	}
}
