package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK's entry point (the SDK is not served, and QQ's sign-in service is
 * not to be had). It keeps the open id and access token it is given; login answers onCancel, as a
 * user who leaves QQ's page would, unless a test has set an account with setAccount: then it answers
 * onComplete with that account's openid, access_token and expires_in.
 */
public class Tencent {
	private static String accountOpenId;
	private static String accountToken;
	private final String appId;
	private String openId;
	private String accessToken;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** a test's QQ account (null: none, login is cancelled) */
	public static void setAccount(String openId, String token) {
		accountOpenId = openId;
		accountToken = token;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token, String expiresIn) {
		this.accessToken = token;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		if (accountOpenId == null) {
			listener.onCancel();
			return;
		}
		openId = accountOpenId;
		accessToken = accountToken;
		JSONObject answer = new JSONObject();
		try {
			answer.put("openid", openId).put("access_token", accessToken).put("expires_in", "7776000");
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), appId));
			return;
		}
		listener.onComplete(answer);
	}
}
