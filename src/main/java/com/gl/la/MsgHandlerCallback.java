package com.gl.la;

import android.os.Handler;
import android.os.Message;

import com.zalrara.la.base.fragment.LaMsgFragment;

/**
 * 消息页的 Handler：交给 LaMsgFragment 处理
 */
public class MsgHandlerCallback implements Handler.Callback {
	private final LaMsgFragment fragment;

	public MsgHandlerCallback(LaMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		LaMsgFragment.dispatchMessage(fragment, msg);
		return true;
	}
}
