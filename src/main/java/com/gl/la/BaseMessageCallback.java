package com.gl.la;

import android.os.Handler;
import android.os.Message;

import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * 页面公共消息交给 handleBaseMessage
 */
public class BaseMessageCallback implements Handler.Callback {
	final LaBaseActivity activity;

	public BaseMessageCallback(LaBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.handleBaseMessage(msg);
		return false;
	}
}
