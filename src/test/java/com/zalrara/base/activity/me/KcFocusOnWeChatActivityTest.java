package com.zalrara.base.activity.me;

import static com.zalrara.base.activity.me.KcAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class KcFocusOnWeChatActivityTest {
    @Test
    public void savesTheImageCopiesTheCodeAndAsksForWeChat() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.putString(app, "jkey_wx_public_code", "kcpublic");
        KcFocusOnWeChatActivity screen = Robolectric.setupActivity(KcFocusOnWeChatActivity.class);
        assertTrue(((TextView) screen.findViewById(R.id.weixin_public_code_tv)).getText().toString().endsWith("kcpublic"));

        screen.findViewById(R.id.save_photo_btn).performClick();
        File saved = new File(screen.cameraDirPath, "weixinczqr.jpg");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("二维码已保存到：" + saved.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);

        screen.findViewById(R.id.open_wechat_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kcpublic", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent wechat = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", wechat.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, wechat.getAction());
    }
}
