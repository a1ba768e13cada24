package com.gl.la;

import com.zalrara.la.base.fragment.LaChatFragment;

/**
 * 电话聊天列表：同 ScrollListener，快速滑动时暂停加载头像，停下时继续
 */
public class ChatScrollListener extends ScrollListener {

	public ChatScrollListener(LaChatFragment fragment) {
		super(fragment);
	}
}
