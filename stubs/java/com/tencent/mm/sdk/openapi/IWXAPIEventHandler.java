package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's callback interface (the SDK is not served): WeChat's requests to
 * the app and its answers to what the app sent.
 */
public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
