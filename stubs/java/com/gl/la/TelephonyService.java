package com.gl.la;

import android.content.Context;
import android.os.IBinder;
import android.telecom.TelecomManager;

/**
 * Stand-in for the platform's hidden phone service interface (the binder behind
 * ServiceManager.getService("phone")), which apps may not call. The one call control that
 * CallStateListener uses goes to the public TelecomManager instead; the binder is kept and may be null.
 */
public class TelephonyService {
	private final IBinder binder;

	TelephonyService(IBinder binder) {
		this.binder = binder;
	}

	/** answers the ringing call (the server's callback); false when the app may not */
	public boolean answerRingingCall() {
		Context context = com.quadalor.base.KcApplication.getContext();
		try {
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
			return true;
		} catch (RuntimeException e) {
			Logger.error("TelephonyService", "answer: " + e);
			return false;
		}
	}
}
