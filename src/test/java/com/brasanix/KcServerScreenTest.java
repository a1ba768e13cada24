package com.brasanix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import kcserver.KcServer;

/** The Kc screens' tests against the Kc server stand-in: the service runs the requests that a screen starts. */
public abstract class KcServerScreenTest {

    protected Application app;
    protected KcServer server;
    protected ServiceController<KcCoreService> service;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new KcServer(0, 0);
        DfineAction.uri_prefix = server.url();
        Resource.SOCKET_HOST = "127.0.0.1";
        Resource.SOCKET_PORT = server.tcpPort();
        Resource.loginmsg = null;
        service = Robolectric.buildService(KcCoreService.class).create();
    }

    @After
    public void stopServer() throws Exception {
        service.destroy();
        server.stop();
    }

    protected static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** hands the app's request with this action to the service, whose reply the screen then reads */
    protected void serve(String action) throws InterruptedException {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            if (action.equals(intent.getStringExtra("action"))) {
                long replies = replies(action);
                service.get().onStartCommand(intent, 0, 1);
                until(() -> replies(action) > replies);
                Thread.sleep(100); // the broadcast is recorded, then posted to its receivers
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("not requested: " + action);
    }

    private long replies(String action) {
        // a copy: the service's request threads may be adding to the list
        return new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().filter(i -> i != null && action.equals(i.getAction())).count();
    }

    /** registers this phone with the server and stores the account, as the service does */
    protected KcServer.Account signIn(String phone) throws Exception {
        service.get().onStartCommand(new Intent(app, KcCoreService.class).putExtra("action", "com.kc.logic.register")
                .putExtra("phone", phone), 0, 1);
        until(() -> KcUserConfig.checkHasAccount(app));
        return server.account(phone);
    }

    protected String pref(String key) {
        return KcUserConfig.getDataString(app, key);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** the message of the dialog on top, a CustomDialog (null for another dialog) */
    protected static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
