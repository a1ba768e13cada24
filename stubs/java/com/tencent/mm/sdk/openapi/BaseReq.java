package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's request (the SDK is not served): a request of some type.
 */
public abstract class BaseReq {
	public abstract int getType();
}
