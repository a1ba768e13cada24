package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's answer (the SDK is not served): its error code, 0 for success.
 */
public abstract class BaseResp {
	public int errCode;
}
