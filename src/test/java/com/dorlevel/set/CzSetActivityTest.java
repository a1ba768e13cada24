package com.dorlevel.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.UdpHelper;
import com.dorlevel.me.CzAboutActivity;
import com.dorlevel.me.CzDisplayPhonoActivity;
import com.dorlevel.mifi.CzMifiLogLogic;
import com.dorlevel.netPhone.CzMainActivity;
import com.quadalor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mifi.MifiDevice;
import smtpserver.SmtpServer;

/** The Cz settings: auto-update, call type, its pages, and the log sent by mail or asked of the MiFi device. */
@RunWith(RobolectricTestRunner.class)
public class CzSetActivityTest {
    private Application app;
    private MifiDevice device;
    private CzSetActivity set;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = new MifiDevice();
        UdpHelper.HOST = "127.0.0.1";
        UdpHelper.PORT = device.start();
        UdpHelper.TIMEOUT = 300;
        CzUserConfig.setData(app, "jkey_user_id", "13800138000");
        CzUserConfig.setData(app, "service_phone", "10086");
        set = Robolectric.buildActivity(CzSetActivity.class, new Intent(app, CzSetActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private void click(int id) {
        set.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextPage() {
        return shadowOf(set).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void switchPagesAndTheCallType() {
        CheckBox update = set.findViewById(R.id.set_update_cb);
        assertTrue(update.isChecked());
        update.performClick();
        assertFalse(CzUserConfig.getDataBoolean(app, "jkey_open_autoupdate", true));
        click(R.id.me_about_layout);
        assertEquals(CzAboutActivity.class.getName(), nextPage());
        click(R.id.open_to_layout);
        assertEquals(CzDisplayPhonoActivity.class.getName(), nextPage());

        // the call-type row opens the chooser; a row stores its type and tells the main screen
        assertEquals(View.VISIBLE, set.findViewById(R.id.dial_set_ly).getVisibility());
        click(R.id.dial_set_ly);
        assertEquals(CzDialSetTypeActivity.class.getName(), nextPage());
        final List<Message> told = new ArrayList<Message>();
        CzMainActivity.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                told.add(Message.obtain(msg));
            }
        };
        CzDialSetTypeActivity types = Robolectric.buildActivity(CzDialSetTypeActivity.class).setup().get();
        types.findViewById(R.id.safecall_type_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", CzUserConfig.getDataString(app, CzUserConfig.JKEY_CALLBACK_TYPE));
        assertEquals(R.drawable.dial_set_checked,
                shadowOf(((ImageView) types.findViewById(R.id.safecall_img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dial_set_check,
                shadowOf(((ImageView) types.findViewById(R.id.callback_img)).getDrawable()).getCreatedFromResId());
        assertEquals(72, told.get(0).what);
        assertEquals(app.getString(R.string.call_dial_safe), told.get(0).getData().getString("msgStr"));
        types.findViewById(R.id.calldirect_type_layout).performClick();
        assertEquals("1", CzUserConfig.getDataString(app, CzUserConfig.JKEY_CALLBACK_TYPE));
        CzSetActivity again = Robolectric.buildActivity(CzSetActivity.class).setup().get();
        assertEquals(app.getString(R.string.direct_title), ((TextView) again.findViewById(R.id.dial_set_tv)).getText().toString());
    }

    @Test
    public void aSavedLogIsMailedOrReportedFailed() throws Exception {
        SmtpServer smtp = new SmtpServer();
        CzUserConfig.setData(app, "JKEY_EMAIL_HOST", "127.0.0.1");
        CzUserConfig.setData(app, "JKEY_EMAIL_PORT", String.valueOf(smtp.start()));
        CzUserConfig.setData(app, "JKEY_EMAIL_FROM_ADDR", "log@cz.example");
        CzUserConfig.setData(app, "JKEY_EMAIL_PSW", "mailpw");
        CzUserConfig.setData(app, "JKEY_EMAIL_TO_ADDR", "support@cz.example");
        File dir = CzMifiLogLogic.getLogDir();
        dir.mkdirs();
        Files.write(new File(dir, "mifi_log.zip").toPath(), new byte[] { 'P', 'K', 3, 4 });
        try {
            click(R.id.set_sumitlog_layout);
            waitFor(() -> "日志提交成功！".equals(ShadowToast.getTextOfLatestToast()));
            SmtpServer.Mail mail = smtp.mails.get(0);
            assertEquals("log@cz.example", mail.user);
            assertEquals("<support@cz.example>", mail.to.get(0));
            assertTrue(mail.data.toString().contains("filename=mifi_log.zip"));
            assertTrue(device.received.isEmpty());

            // with the mail server stopped the log is not sent
            smtp.stop();
            click(R.id.set_sumitlog_layout);
            waitFor(() -> "日志提交失败！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void withoutALogTheDeviceIsAskedAndTheServiceToldBySms() throws Exception {
        click(R.id.set_sumitlog_layout);
        // the progress dialog is an AlertDialog too: wait for the question
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("{\"msg\":\"GET\",\"seq\":4294967295}", device.received.get(0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("日志提交成功！", ShadowToast.getTextOfLatestToast());

        // a device that does not answer
        device.answering = false;
        click(R.id.set_sumitlog_layout);
        waitFor(() -> "下载日志失败！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
