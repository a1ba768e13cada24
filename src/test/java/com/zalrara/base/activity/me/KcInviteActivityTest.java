package com.zalrara.base.activity.me;

import static com.zalrara.base.activity.me.KcAccountActivityTest.click;
import static com.zalrara.base.activity.me.KcAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.PrefsUtil;
import com.zalrara.base.activity.contacts.KcMsgInviteActivity;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class KcInviteActivityTest {

    @Test
    public void countsInvitesAndHandsTheShareTextsOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CzServer server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        for (String kind : new String[] { "weixin", "weixinquan", "qqdx", "weibo", "tdcode" }) {
            server.shareTexts.put(kind, kind + " text");
        }
        File image = new File(app.getFilesDir(), "share.jpg");
        Files.write(image.toPath(), new byte[] { 1, 2, 3 });
        PrefsUtil.putString(app, "WEIXIN_SHARE_IMAGE_LOCAL_URL", image.getPath());
        PrefsUtil.putString(app, "jkey_invite_number", "4");
        PrefsUtil.putInt(app, "jkey_invite_old_number", 2);
        try {
            KcInviteActivity screen = Robolectric.setupActivity(KcInviteActivity.class);
            // four invites coloured, the baseline moved to them; the texts are fetched once
            assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.tv_number4)).getCurrentTextColor());
            assertTrue(Color.WHITE != ((TextView) screen.findViewById(R.id.tv_number5)).getCurrentTextColor());
            assertEquals(4, PrefsUtil.getInt(app, "jkey_invite_old_number", 0));
            waitFor(() -> "tdcode text".equals(PrefsUtil.getString(app, "tdcode_share_content")));

            click(screen.findViewById(R.id.btn_invite));
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            click(sheet.findViewById(R.id.tv_weixin));
            Intent sent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.tencent.mm", sent.getPackage());
            assertEquals("weixin text", sent.getStringExtra(Intent.EXTRA_TEXT));
            assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
            click(sheet.findViewById(R.id.tv_friends));
            sent = shadowOf(screen).getNextStartedActivity();
            assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
            assertEquals("weixinquan text", sent.getStringExtra(Intent.EXTRA_TEXT));
            click(sheet.findViewById(R.id.tv_qq));
            sent = shadowOf(screen).getNextStartedActivity();
            assertEquals("com.tencent.mobileqq", sent.getPackage());
            assertEquals("qqdx text", sent.getStringExtra(Intent.EXTRA_TEXT));
            click(sheet.findViewById(R.id.tv_sina));
            assertEquals("com.sina.weibo", shadowOf(screen).getNextStartedActivity().getPackage());
            click(sheet.findViewById(R.id.tv_fice));
            sent = shadowOf(screen).getNextStartedActivity();
            assertEquals(WeiboShareWebViewActivity.class.getName(), sent.getComponent().getClassName());
            assertEquals("tdcode text", sent.getStringArrayExtra("AboutBusiness")[2]);
            click(sheet.findViewById(R.id.tv_message));
            assertEquals(KcMsgInviteActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            ShadowLooper.idleMainLooper();
            assertTrue(!sheet.isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void moreInvitesThanNumbersColourAllTen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CzServer server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        PrefsUtil.putString(app, "jkey_invite_number", "11");
        try {
            KcInviteActivity screen = Robolectric.setupActivity(KcInviteActivity.class);
            assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.tv_number10)).getCurrentTextColor());
            assertEquals(11, PrefsUtil.getInt(app, "jkey_invite_old_number", 0));
        } finally {
            server.stop();
        }
    }
}
