package com.gl.la;

import android.view.View;

import com.zalrara.la.base.fragment.LaChatFragment;

/**
 * 电话聊天页的接听开关：切换后告诉服务器（回复为 action_la_update_user_chattab）
 */
public class SwitchClickListener implements View.OnClickListener {
	private final LaChatFragment fragment;

	public SwitchClickListener(LaChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LaChatFragment.setChatOpen(fragment, !LaChatFragment.isChatOpen(fragment));
		LaChatFragment.updateChatTab(fragment);
	}
}
