package com.gl.la;

import android.os.IBinder;

/**
 * Stand-in for the hidden phone service interface's binder stub: asInterface gives the
 * TelephonyService stand-in for any binder, a null one included.
 */
public class TelephonyServiceStub {
	public static TelephonyService asInterface(IBinder binder) {
		return new TelephonyService(binder);
	}
}
