/*
 * Mutable RTP settings that SoftManager passes to its native config calls.
 */
package com.gl.softphone;

public class RtpConfig {
	public int uiRealTimeType;
	public int uiRTPTimeout;
	
	public boolean uiAutoPayload;
	public boolean uiFixLowPayload;
}
