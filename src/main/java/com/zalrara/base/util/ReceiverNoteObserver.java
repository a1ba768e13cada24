package com.zalrara.base.util;

import android.os.Handler;

import com.gl.la.SmsObserver;

/**
 * 短信验证码监听，同 com.gl.la.SmsObserver（what 32，"code"）。
 */
public class ReceiverNoteObserver extends SmsObserver {
	public ReceiverNoteObserver(Handler handler) {
		super(handler);
	}
}
