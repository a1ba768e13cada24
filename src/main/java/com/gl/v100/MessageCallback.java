package com.gl.v100;

import android.os.Handler;
import android.os.Message;

import com.zalrara.base.fragment.KcBaseFragment;

/**
 * KcBaseFragment 的 handler：消息交给 fragment.handleMessage。
 */
public class MessageCallback implements Handler.Callback {
	private final KcBaseFragment fragment;

	public MessageCallback(KcBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		fragment.handleMessage(msg);
		return true;
	}
}
