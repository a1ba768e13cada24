package com.brasanix.wldh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.apache.cordova.xiaobo.StorageUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    private FlashActivity start() {
        ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return controller.get();
    }

    private AlertDialog consentDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartShowsConsentAndAgreeingOpensMainWithClearedTask() {
        FlashActivity activity = start();
        AlertDialog dialog = consentDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(StorageUtil.getBoolean(activity, "agree", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void decliningStoresItAndFinishes() {
        FlashActivity activity = start();
        consentDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(StorageUtil.getBoolean(activity, "agree", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startAfterAgreeingSkipsTheDialog() {
        StorageUtil.saveBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "agree", true);
        FlashActivity activity = start();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementLinksOpenTheWebViewWithTitleAndUrl() {
        FlashActivity activity = start();
        AlertDialog dialog = consentDialog();

        dialog.findViewById(R.id.agreement_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals("https://app.vendor.example/api/news/info/wldh/agreement_privacy", privacy.getStringExtra("url"));

        dialog.findViewById(R.id.agreement_user).performClick();
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals("用户协议", user.getStringExtra("title"));
        assertEquals("https://app.vendor.example/api/news/info/wldh/agreement_user", user.getStringExtra("url"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, user).setup().get();
        assertEquals("用户协议", ((android.widget.TextView) web.findViewById(R.id.web_view_title)).getText().toString());
        assertEquals(user.getStringExtra("url"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view_content)).getLastLoadedUrl());
        web.findViewById(R.id.web_view_back_text).performClick();
        assertTrue(web.isFinishing());
    }
}
