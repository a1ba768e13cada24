package com.gl.la;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 通话界面监听电话状态：回拨的来电响铃时自动接听，状态（0 空闲、1 响铃、2 通话中）作为消息交给通话界面
 */
public class CallStateListener extends PhoneStateListener {
	private final TelephonyService telephony;
	private final Handler handler;

	public CallStateListener(TelephonyService telephony, Handler handler) {
		this.telephony = telephony;
		this.handler = handler;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING && telephony != null) {
			telephony.answerRingingCall();
		}
		handler.sendEmptyMessage(state);
	}
}
