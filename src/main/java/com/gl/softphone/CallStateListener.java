/*
 * Receives call state changes with number, call id and error text.
 */
package com.gl.softphone;

public interface CallStateListener {
	public void callState(int model, int state, String callNumber, int callid, String errString);
}
