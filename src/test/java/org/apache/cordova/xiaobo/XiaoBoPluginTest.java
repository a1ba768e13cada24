package org.apache.cordova.xiaobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.brasanix.wldh.MainActivity;
import com.brasanix.wldh.activity.PhoneOperateActivity;

import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Calls the plugin as the web app does: through Cordova's JS bridge, which finds it by its
 * feature name in config.xml and runs it in the plugin manager.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaoBoPluginTest {

    private Application app;
    private MainActivity activity;
    private ExposedJsApi bridge;
    private int secret;
    private int nextCallback;

    @Before
    public void setUp() {
        CallLogDBHelper.userDBHelper = null;
        app = RuntimeEnvironment.getApplication();
    }

    /** Loads the web app and opens the bridge as cordova.js does (prompt "gap_init:", mode 0). */
    private void openBridge() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        JsPromptResult prompt = new JsPromptResult(result -> { });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "https://localhost/", "", "gap_init:0", prompt);
        secret = Integer.parseInt(prompt.getStringResult());
        bridge = (ExposedJsApi) shadowOf(web).getJavascriptInterface("_cordovaNative");
    }

    /** Runs an action and returns what its callback received: "S " or "F " and the payload. */
    private String exec(String action, Object... args) throws Exception {
        if (bridge == null) {
            openBridge();
        }
        String callbackId = "XiaoBoPlugin" + (++nextCallback);
        return decode(bridge.exec(secret, "XiaoBoPlugin", action, callbackId, new JSONArray(args).toString()));
    }

    /** A result that came later than the call. */
    private String pending() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return decode(bridge.retrieveJsMessages(secret, false));
    }

    private static String decode(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return null;
        }
        // "<length> <S|F><keep><status> <callbackId> <payload>"; a string payload starts with 's'.
        String message = encoded.substring(encoded.indexOf(' ') + 1);
        String[] parts = message.split(" ", 3);
        String payload = parts[2].startsWith("s") ? parts[2].substring(1) : parts[2];
        return parts[0].charAt(0) + " " + payload;
    }

    @Test
    public void coolMethodEchoesAndRefusesAnEmptyString() throws Exception {
        assertEquals("S hello", exec("coolMethod", "hello"));
        assertEquals("F Expected one non-empty string argument.", exec("coolMethod", ""));
    }

    @Test
    public void contactActionsStartTheContactsIntentsWithTheNumber() throws Exception {
        exec("addNewContact", "13800138000");
        ShadowActivity shadow = shadowOf(activity);
        Intent insert = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("vnd.android.cursor.dir/raw_contact", insert.getType());
        assertEquals("13800138000", insert.getStringExtra("phone"));

        Intent edit = new Intent(Intent.ACTION_INSERT_OR_EDIT).setType("vnd.android.cursor.item/contact");
        exec("addExistContact", "13800138001");
        assertNull(shadow.getNextStartedActivity());
        ResolveInfo contacts = new ResolveInfo();
        contacts.activityInfo = new android.content.pm.ActivityInfo();
        contacts.activityInfo.packageName = "com.android.contacts";
        contacts.activityInfo.name = "ContactEditor";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(edit, contacts);
        exec("addExistContact", "13800138001");
        Intent existing = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, existing.getAction());
        assertEquals("13800138001", existing.getStringExtra("phone"));
        assertEquals(3, existing.getIntExtra("phone_type", 0));

        exec("editContact", "42");
        Intent editContact = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, editContact.getAction());
        assertEquals("content://com.android.contacts/contacts/42", editContact.getDataString());
    }

    @Test
    public void findLocalNameAnswersFromTheDataFile() throws Exception {
        assertEquals("S 北京", exec("findLocalName", "13812345678", false));
        assertEquals("S 10", exec("findLocalName", "+8613812345678", true));
        assertEquals("S 深圳", exec("findLocalName", "13856781234", false));
        assertEquals("S 上海", exec("findLocalName", "02112345678", false));
        assertEquals("S 杭州", exec("findLocalName", "057112345678", false));
        assertEquals("S 英国", exec("findLocalName", "00442071234567", false));
        assertEquals("S ", exec("findLocalName", "14712345678", false));
        assertEquals("S ", exec("findLocalName", "17012345678", false));
    }

    @Test
    public void findLocalNameGivesTheThreeDigitAreaCodeWhenAsked() throws Exception {
        assertEquals("S 571", exec("findLocalName", "057112345678", true));
    }

    @Test
    public void getDeviceIdIsMadeOnceAndCarriesTheManifestValues() throws Exception {
        JSONObject first = new JSONObject(exec("getDeviceId").substring(2));
        JSONObject second = new JSONObject(exec("getDeviceId").substring(2));
        assertTrue(first.getString("device_id").matches("[0-9a-f]{32}"));
        assertEquals(first.getString("device_id"), second.getString("device_id"));
        assertEquals("com.brasanix.wldh", first.getString("package_name"));
        assertEquals("official", first.getString("channel"));
        assertEquals("wldh", first.getString("brand"));
    }

    @Test
    public void getPermissionStatusPrefersTheLiveGrant() throws Exception {
        StorageUtil.saveInt(app, Manifest.permission.READ_CONTACTS, -2);
        assertEquals(-2, new JSONObject(exec("getPermissionStatus", Manifest.permission.READ_CONTACTS).substring(2)).getInt("status"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(2, new JSONObject(exec("getPermissionStatus", Manifest.permission.READ_CONTACTS).substring(2)).getInt("status"));
    }

    @Test
    public void directCallWithRecordAudioOpensTheCallScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("S 呼叫成功", exec("directCall", "sid", "token", "client", "pwd", "13800138000"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneOperateActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("sid", call.getStringExtra("accountId"));
        assertEquals("token", call.getStringExtra("accountToken"));
        assertEquals("client", call.getStringExtra("clientId"));
        assertEquals("pwd", call.getStringExtra("clientPwd"));
        assertEquals("13800138000", call.getStringExtra("phone"));
    }

    @Test
    public void directCallWithoutRecordAudioAsksAndFollowsTheAnswer() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Refused in our dialog: -1 stored, error, and never asked again.
        assertNull(exec("directCall", "sid", "token", "client", "pwd", "138"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, StorageUtil.getInt(app, Manifest.permission.RECORD_AUDIO, 0));
        assertEquals("F 呼叫失败，未同意使用录音授权", pending());
        assertEquals("F 呼叫失败，未同意使用录音授权", exec("directCall", "sid", "token", "client", "pwd", "138"));

        // A status of 1 left from an unanswered system request sends the user to the settings.
        StorageUtil.saveInt(app, Manifest.permission.RECORD_AUDIO, 1);
        assertTrue(exec("directCall", "sid", "token", "client", "pwd", "138").startsWith("F 呼叫失败，未同意使用录音授权，如需使用此功能"));

        // Accepted in our dialog, then the system answer decides.
        StorageUtil.saveInt(app, Manifest.permission.RECORD_AUDIO, 0);
        assertNull(exec("directCall", "sid", "token", "client", "pwd", "13800138000"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StorageUtil.getInt(app, Manifest.permission.RECORD_AUDIO, 0));
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, StorageUtil.getInt(app, Manifest.permission.RECORD_AUDIO, 0));
        assertEquals("S 呼叫成功", pending());
        assertEquals("13800138000", shadowOf(activity).getNextStartedActivity().getStringExtra("phone"));
    }

    @Test
    public void directCallWorksOnceGrantedInTheSettingsAfterARefusal() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        exec("directCall", "sid", "token", "client", "pwd", "138");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("F 呼叫失败，未同意使用录音授权", pending());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("S 呼叫成功", exec("directCall", "sid", "token", "client", "pwd", "13800138000"));
        assertEquals("13800138000", shadowOf(activity).getNextStartedActivity().getStringExtra("phone"));
    }

    @Test
    public void directCallDeniedBySystemAnswersTheError() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        exec("directCall", "sid", "token", "client", "pwd", "138");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(-2, StorageUtil.getInt(app, Manifest.permission.RECORD_AUDIO, 0));
        assertEquals("F 呼叫失败，未同意使用录音授权", pending());
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void callLogActionsKeepTheCallLogTable() throws Exception {
        assertEquals("S ok", exec("callLogAdd", new JSONObject().put("number", "13800138000").put("cachedName", "Li")
                .put("type", 1).put("duration", 30).put("call_date", 1700000000).toString()));
        assertEquals("S ok", exec("callLogBatchAdd", new JSONArray()
                .put(new JSONObject().put("number", "02112345678").put("type", 2))
                .put(new JSONObject().put("number", "13900139000").put("type", 3)).toString()));
        assertEquals(3, new JSONObject(exec("callLogCount").substring(2)).getInt("num"));

        JSONArray rows = new JSONArray(exec("callLogQuery").substring(2));
        assertEquals(3, rows.length());
        JSONObject first = rows.getJSONObject(0);
        assertEquals("13800138000", first.getString("number"));
        assertEquals("Li", first.getString("cachedName"));
        assertEquals(30, first.getInt("duration"));
        assertEquals(1700000000, first.getInt("call_date"));

        assertEquals("S ok", exec("callLogDelete", first.getInt("id")));
        assertEquals(2, new JSONObject(exec("callLogCount").substring(2)).getInt("num"));

        // A bad element stops the batch with an error; the rows before it stay.
        String bad = exec("callLogBatchAdd", "[{\"number\":\"111\"},\"not a row\",{\"number\":\"222\"}]");
        assertTrue(bad.startsWith("F "));
        assertEquals(3, new JSONObject(exec("callLogCount").substring(2)).getInt("num"));
        assertTrue(exec("callLogAdd", "not json").startsWith("F "));
    }
}
