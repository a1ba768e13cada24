package com.phonelibrary.yzx.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.phonelibrary.yzx.api.UCSService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the VoIP SDK's stored account (the SDK is not served): kept in preferences once
 * the service is initialised, in memory before that.
 */
public class UserData {
    private static final Map<String, String> memory = new HashMap<>();

    private static SharedPreferences prefs() {
        Context context = UCSService.getContext();
        return context == null ? null : context.getSharedPreferences("yzx_user_data", Context.MODE_PRIVATE);
    }

    private static void save(String key, String value) {
        memory.put(key, value);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    private static String get(String key) {
        SharedPreferences prefs = prefs();
        String value = prefs != null ? prefs.getString(key, memory.get(key)) : memory.get(key);
        return value == null ? "" : value;
    }

    public static void saveAccountSid(String value) { save("accountSid", value); }

    public static void saveAccountToken(String value) { save("accountToken", value); }

    public static void saveClientId(String value) { save("clientId", value); }

    public static void saveClientPwd(String value) { save("clientPwd", value); }

    public static void savePhoneNumber(String value) { save("phoneNumber", value); }

    public static String getAccountSid() { return get("accountSid"); }

    public static String getAccountToken() { return get("accountToken"); }

    public static String getClientId() { return get("clientId"); }

    public static String getClientPwd() { return get("clientPwd"); }
}
