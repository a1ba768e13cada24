package com.brasanix.phone;

import android.os.Handler;
import android.telephony.PhoneStateListener;

import com.android.internal.telephony.ITelephony;

/**
 * 回拨来电的监听
 */
public class IncomingCallListener extends PhoneStateListener {
	private final ITelephony mPhone;
	private final Handler mHandler;

	public IncomingCallListener(ITelephony phone, Handler handler) {
		mPhone = phone;
		mHandler = handler;
	}
}
