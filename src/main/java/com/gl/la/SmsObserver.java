package com.gl.la;

import android.os.Handler;

import com.dorlevel.util.ReceiverSmsObserver;
import com.zalrara.la.base.application.LaApplication;

/**
 * 短信验证码：content://sms 有变化时，取 40 秒内最新一条短信里的第一个 4 位数字，以 what 32、Bundle "code" 发给 handler（同 ReceiverSmsObserver）。
 */
public class SmsObserver extends ReceiverSmsObserver {
	public static final int MSG_SMS_CODE = 32;

	public SmsObserver(Handler handler) {
		super(handler, LaApplication.getContext(), null);
		what = MSG_SMS_CODE;
	}
}
