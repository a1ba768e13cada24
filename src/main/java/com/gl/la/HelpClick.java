package com.gl.la;

import android.view.View;

import com.zalrara.la.base.fragment.LaHeartFragment;

/**
 * "红娘助理"：请助理为显示的大头像牵线（回复 action_la_assistant_heart）
 */
public class HelpClick implements View.OnClickListener {
	private final LaHeartFragment fragment;

	public HelpClick(LaHeartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.bigHeartList.size() > 0) {
			MessageService.getInstance().requestAssistant(fragment.mContext, String.valueOf(fragment.bigHeartList.get(0).getUid()),
					"action_la_assistant_heart");
		}
	}
}
