package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK's callback (the SDK is not served): the answer to login.
 */
public interface IUiListener {
	void onComplete(JSONObject answer);

	void onError(UiError error);

	void onCancel();
}
