/*
 * A Cordova plugin that maps JavaScript action names to Android work. That work covers
 * contact-editor intents, local name lookup, a persisted device ID, a call-log table and a
 * direct-call screen gated on the record-audio permission. execute dispatches each action. The
 * directCall branch stores its credentials and callback in fields before calling startDirectCall.
 * When the record-audio permission is missing, a confirmation dialog leads to a system permission
 * request. onRequestPermissionResult then calls startDirectCall again. Per-permission status is
 * kept in StorageUtil under the permission name: 0 never asked, 1 agreed in the plugin dialog, 2
 * granted, -1 refused in the plugin dialog, -2 refused in the system dialog.
 */
package org.apache.cordova.xiaobo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.brasanix.wldh.activity.PhoneOperateActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoBoPlugin extends CordovaPlugin {

    public static final String TAG = "XiaoBoPlugin";
    /**
     * Set by initialize to the plugin object Cordova created; getInstance returns null until then.
     */
    private static XiaoBoPlugin instance;

    public static XiaoBoPlugin getInstance() {
        return instance;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        XiaoBoPlugin.instance = this;
        // The return value is ignored here; the call only sets RECORD_AUDIO_GRANTED to true if the
        // permission is already held.
        hasPermisssion();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Every matched action returns true; an unrecognised action falls through to return false,
        // which Cordova reports back to JavaScript as an invalid action.
        if (action.equals("coolMethod")) {
            String message = args.getString(0);
            this.coolMethod(message, callbackContext);
            return true;
        } else if (action.equals("addNewContact")) {
            String message = args.getString(0);
            this.addNewContact(message, callbackContext);
            return true;
        } else if (action.equals("addExistContact")) {
            String message = args.getString(0);
            this.addExistContact(message, callbackContext);
            return true;
        } else if (action.equals("editContact")) {
            String message = args.getString(0);
            this.editContact(message, callbackContext);
            return true;
        } else if (action.equals("findLocalName")) {
            String phone = args.getString(0);
            boolean enableHistory = args.getBoolean(1);
            callbackContext.success(CzLocalNameFinder.findLocalName(phone, enableHistory, cordova.getContext()));
            return true;
        } else if (action.equals("getDeviceId")) {
            this.getDeviceId(callbackContext);
            return true;
        } else if (action.equals("directCall")) {
            // Arguments are positional: account ID, token, client ID, client password, phone. They
            // stay in fields so that startDirectCall can still use them when it runs again after
            // the permission dialog. A second directCall overwrites them and the callback.
            this.callDirectCallbackContext = callbackContext;
            m_accountId = args.getString(0);
            m_accountToken = args.getString(1);
            m_clientId = args.getString(2);
            m_clientPwd = args.getString(3);
            m_phone = args.getString(4);
            startDirectCall();
            return true;
        }

        // 获取权限状态
        else if (action.equals("getPermissionStatus")) {
            String permission = args.getString(0);
            Log.d(TAG, String.format("获取权限[%s]状态：开始", permission));
            int status;
            // A permission held right now always reports 2. Otherwise the stored value is returned
            // (default 0), so a permission revoked after being granted can still report a stored
            // 2.
            if (ActivityCompat.checkSelfPermission(cordova.getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                status = 2; // 同意
            } else {
                status = StorageUtil.getInt(cordova.getContext(), permission, 0); // 拒绝或未获取
            }
            Log.d(TAG, String.format("获取权限[%s]状态：结果[%s]", permission, status));
            JSONObject map = new JSONObject();
            map.put("permission", permission);
            map.put("status", status);
            callbackContext.success(map);
            return true;
        }

        // 通话日志
        else if (action.equals("callLogQuery")) {
            try {
                // The "1=1" clause matches every row, so all stored call logs are returned in one
                // array.
                List<CallLogVo> list = CallLogDBHelper.getInstance(cordova.getContext(), 0).query("1=1");
                JSONArray result = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    CallLogVo vo = list.get(i);
                    JSONObject o = new JSONObject();
                    o.put("id", vo.id);
                    o.put("number", vo.number);
                    o.put("cachedName", vo.cachedName);
                    o.put("type", vo.type);
                    o.put("duration", vo.duration);
                    o.put("call_date", vo.call_date);
                    result.put(o);
                }

                callbackContext.success(result);
            } catch (Exception ex) {
                callbackContext.error(ex.toString());
            }
            return true;
        } else if (action.equals("callLogAdd")) {
            try {
                String log = args.getString(0);
                CallLogVo vo = toLogVo(new JSONObject(log));
                CallLogDBHelper.getInstance(cordova.getContext(), 0).insert(vo);
                callbackContext.success("ok");
            } catch (Exception ex) {
                callbackContext.error(ex.toString());
            }
            return true;
        } else if (action.equals("callLogBatchAdd")) {
            try {
                CallLogDBHelper dbhelper = CallLogDBHelper.getInstance(cordova.getContext(), 0);
                String loglist = args.getString(0);
                JSONArray jsonArray = new JSONArray(loglist);
                // Entries are inserted one at a time, and the loop stops at the first entry that
                // throws. Entries already passed to insert are not removed by this code, and an
                // error is returned.
                for(int i=0; i<jsonArray.length(); i++) {
                    CallLogVo vo = toLogVo(jsonArray.getJSONObject(i));
                    dbhelper.insert(vo);
                }
                callbackContext.success("ok");
            } catch (Exception ex) {
                callbackContext.error(ex.toString());
            }
            return true;
        } else if (action.equals("callLogCount")) {
            try {
                int count = CallLogDBHelper.getInstance(cordova.getContext(), 0).count();
                JSONObject result = new JSONObject();
                result.put("num", count);
                callbackContext.success(result);
            } catch (Exception ex) {
                callbackContext.error(ex.toString());
            }
            return true;
        } else if (action.equals("callLogDelete")) {
            try {
                int id = args.getInt(0);
                // The ID comes from getInt, so the delete clause is always "id=" followed by an
                // integer, such as "id=7".
                CallLogDBHelper.getInstance(cordova.getContext(), 0).delete("id=" + id);                
                callbackContext.success("ok");
            } catch (Exception ex) {
                callbackContext.error(ex.toString());
            }
            return true;
        }
        return false;
    }

    /**
     * optString and optInt return "" or 0 for missing keys, so a partial object still converts.
     * The id field is not read and keeps its default.
     */
    private CallLogVo toLogVo(JSONObject o) throws JSONException {
        CallLogVo vo = new CallLogVo();
        vo.number = o.optString("number");
        vo.cachedName = o.optString("cachedName");
        vo.type = o.optInt("type");
        vo.duration = o.optInt("duration");
        vo.call_date = o.optInt("call_date");
        return vo;
    }

    private void coolMethod(String message, CallbackContext callbackContext) {
        if (message != null && message.length() > 0) {
            callbackContext.success(message);
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }

    private void addNewContact(String phoneNum, CallbackContext callbackContext) {
        Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
        Intent intent = new Intent(Intent.ACTION_INSERT, uri);
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("phone", phoneNum);
        cordova.getActivity().startActivity(intent);
    }

    private void addExistContact(String phoneNum, CallbackContext callbackContext) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtra("phone", phoneNum);
        intent.putExtra("phone_type", 3);
        // The intent is started only if some app can handle it; otherwise nothing happens.
        if (intent.resolveActivity(cordova.getActivity().getPackageManager()) != null) {
            cordova.getActivity().startActivity(intent);
        }
    }

    private void editContact(String phoneNum, CallbackContext callbackContext) {
        // phoneNum becomes the last path segment of the contacts URI, so the editor opens the
        // contact whose row ID equals that value.
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("content://com.android.contacts/contacts/" + phoneNum));
        cordova.getActivity().startActivity(intent);
    }

    /**
     * Builds a JSON object from the device ID plus the package name and two manifest meta-data
     * values. If the app has no meta-data bundle, the resulting exception is caught and reported
     * as an error.
     */
    private void sendDeviceId(CallbackContext callbackContext) {
        try {
            String deviceId = getDeviceIdEx();
            String packageName = cordova.getContext().getPackageName();
            ApplicationInfo appInfo = cordova.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // channel is read with get().toString() so a numeric meta-data value still yields a
            // string. A missing channel becomes "", while brand from getString can be null.
            String channel = appInfo.metaData.get("channel") == null ? "" : appInfo.metaData.get("channel").toString();
            String brand = appInfo.metaData.getString("brand");
            JSONObject result = new JSONObject();
            result.put("device_id", deviceId);
            result.put("package_name", packageName);
            result.put("channel", channel);
            result.put("brand", brand);
            Log.i(TAG, "设备信息接口返回:" + result.toString());
            callbackContext.success(result);
        } catch (Exception ex) {
            callbackContext.error(ex.toString());
            Log.e(TAG, "sendDeviceId异常", ex);
        }
    }

    private String m_accountId = "";
    private String m_accountToken = "";
    private String m_clientId = "";
    private String m_clientPwd = "";
    private String m_phone = "";
    private CallbackContext callDirectCallbackContext;

    private void startDirectCall() {
        // When the permission is held, success is sent before the call activity is started with
        // the five stored values as extras.
        if (hasPermisssion()) {
            Log.i(TAG, "直拨：已有录音授权");
            if (callDirectCallbackContext != null)
                callDirectCallbackContext.success("呼叫成功");
            Intent intent = new Intent(cordova.getContext(), PhoneOperateActivity.class);
            intent.putExtra("accountId", m_accountId);
            intent.putExtra("accountToken", m_accountToken);
            intent.putExtra("clientId", m_clientId);
            intent.putExtra("clientPwd", m_clientPwd);
            intent.putExtra("phone", m_phone);
            cordova.getContext().startActivity(intent);
        } else {
            // Example: after the user taps Reject, the stored value is -1. The next directCall
            // then returns the first error without showing any dialog.
            int permissionStatus = StorageUtil.getInt(cordova.getContext(), Manifest.permission.RECORD_AUDIO, 0);
            if (permissionStatus < 0) { // 用户或系统已拒绝
                callDirectCallbackContext.error("呼叫失败，未同意使用录音授权");
                return;
            }
            if (permissionStatus == 1) { // 已经弹出过系统授权，但是未对话框选择拒绝或同意
                Log.i(TAG, "直拨：用户已同意，但是还未获取到权限");
                callDirectCallbackContext.error("呼叫失败，未同意使用录音授权，如需使用此功能，请进入权限管理给予授权或卸载重新安装同意权限申请");
                return;
            }
            // A stored 2 reaches this branch only when the permission was granted earlier but is
            // no longer held. So both 0 and 2 show the explanatory dialog again.
            if (permissionStatus == 0 || permissionStatus == 2) {
                Log.i(TAG, "直拨：还未申请权限，弹出提示");
                AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getContext());
                builder.setTitle("提示");
                builder.setMessage("请同意使用录音授权，才能够正常使用网络拨打电话功能！");
                builder.setPositiveButton("同意", (dialog, which) -> {
                    // Status 1 is saved before the system request. If no permission result ever
                    // arrives, the next directCall takes the status-1 error path.
                    StorageUtil.saveInt(cordova.getContext(), Manifest.permission.RECORD_AUDIO, 1);
                    requestPermissions(RECORD_AUDIO_RequestCode);
                });
                builder.setNegativeButton("拒绝", (dialog, which) -> {
                    StorageUtil.saveInt(cordova.getContext(), Manifest.permission.RECORD_AUDIO, -1);
                    Log.e(TAG, "用户未同意使用录音授权，将无法使用直拨功能");
                    callDirectCallbackContext.error("呼叫失败，未同意使用录音授权");
                });
                // execute runs on a Cordova worker thread rather than the UI thread, so the dialog
                // is created and shown on the UI thread. It is made non-cancelable so one of the
                // two buttons must be chosen.
                cordova.getActivity().runOnUiThread(() -> {
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                });
            }
        }
    }

    private void getDeviceId(CallbackContext callbackContext) {
        sendDeviceId(callbackContext);
    }

    /**
     * The ID is created once and persisted. On the first call the stored value is "", so a random
     * UUID is hashed to 32 hex characters and saved. Later calls return that saved string
     * unchanged.
     */
    private String getDeviceIdEx() {
        String result = readDeviceID();
        if (result == null || "".equals(result)) {
            UUID uuid = UUID.randomUUID();
            String uuidValue = uuid.toString();
            result = generateHash(uuidValue);
            saveDeviceID(result);
        }
        return result;
    }


    private static final String[] RECORD_AUDIO_PERMISSIONS_LIST = {Manifest.permission.RECORD_AUDIO};

    private static final int RECORD_AUDIO_RequestCode = 2002;

    /**
     * Cached grant flag; it is set to true by hasPermisssion or a granted result, and no code here
     * sets it back to false.
     */
    private boolean RECORD_AUDIO_GRANTED = false;


    @Override
    public void requestPermissions(int requestCode) {
        // Only the record-audio request code triggers a system request; any other code is ignored.
        if (requestCode == RECORD_AUDIO_RequestCode) {
            cordova.requestPermissions(this, requestCode, RECORD_AUDIO_PERMISSIONS_LIST);
        }
    }

    @Override
    public boolean hasPermisssion() {
        if (cordova.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            RECORD_AUDIO_GRANTED = true;
        }
        return RECORD_AUDIO_GRANTED;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // permissions and grantResults are parallel arrays. Only the record-audio entry is
        // recorded, as 2 when granted or -2 otherwise.
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];
            if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    RECORD_AUDIO_GRANTED = true;
                    Log.i(TAG, "系统对话框：同意录音权限");
                    StorageUtil.saveInt(cordova.getContext(), Manifest.permission.RECORD_AUDIO, 2); // 保存为同意
                } else {
                    Log.i(TAG, "系统对话框：拒绝录音权限");
                    StorageUtil.saveInt(cordova.getContext(), Manifest.permission.RECORD_AUDIO, -2); // 保存设置为拒绝
                }
            }
        }
        // startDirectCall runs again whatever the outcome. On refusal the stored -2 is below zero,
        // so the call ends with the refusal error.
        if (requestCode == RECORD_AUDIO_RequestCode) { // 录音权限申请后继续直拨
            startDirectCall();
        }
    }


    private String readDeviceID() {
        // An empty default means "no ID yet", which makes getDeviceIdEx generate one.
        return StorageUtil.getString(cordova.getContext(), "deviceId", "");
    }

    private void saveDeviceID(String deviceId) {
        StorageUtil.saveString(cordova.getContext(), "deviceId", deviceId);
    }

    /**
     * Returns the lowercase hex MD5 of the input's bytes, always 32 characters long. It returns
     * null for null input or if hashing throws.
     */
    public static String generateHash(String input) {
        if (input == null) {
            return null;
        }

        try {
            // 指定使用MD5算法
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 更新消息摘要
            md.update(input.getBytes());

            // 获取字节数组形式的哈希值
            byte[] messageDigest = md.digest();

            // 将字节数组转换为十六进制字符串
            BigInteger number = new BigInteger(1, messageDigest);

            String hashText = number.toString(16);

            // 补充前导零
            while (hashText.length() < 32) {
                hashText = "0" + hashText;
            }

            return hashText;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
