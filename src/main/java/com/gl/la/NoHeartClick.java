package com.gl.la;

import android.view.View;

import com.zalrara.la.base.fragment.LaHeartFragment;

/**
 * "没感觉"：对显示的大头像没感觉，再播放没感觉的动画（播完换下一个）
 */
public class NoHeartClick implements View.OnClickListener {
	private final LaHeartFragment fragment;

	public NoHeartClick(LaHeartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.bigHeartList.size() > 0) {
			MessageService.getInstance().notFeel(fragment.mContext, String.valueOf(fragment.bigHeartList.get(0).getUid()));
			LaHeartFragment.playHeartAnimation(fragment, 1);
		}
	}
}
