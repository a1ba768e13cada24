package com.brasanix.phone;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

/**
 * 回拨来电的监听：响铃时通知接听(23)，接通后关闭呼叫界面(0)，未接通就挂断时提示拦截软件(3)
 */
public class IncomingCallListener extends PhoneStateListener {
	private final ITelephony mPhone;
	private final Handler mHandler;
	private boolean ringing = false;
	private boolean answered = false;

	/** phone 为隐藏接口，可能为 null */
	public IncomingCallListener(ITelephony phone, Handler handler) {
		mPhone = phone;
		mHandler = handler;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			ringing = true;
			mHandler.sendEmptyMessage(23);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (ringing && !answered) {
				answered = true;
				mHandler.sendEmptyMessage(0);
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			if (ringing && !answered) {
				ringing = false;
				mHandler.sendEmptyMessage(3);
			}
			break;
		default:
			break;
		}
	}
}
