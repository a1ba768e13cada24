package com.zalrara.la.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.MessageService;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.activity.loading.LaPhotoViewPagerActivity;
import com.zalrara.la.activity.msg.LaMessageDetailActivity;
import com.zalrara.la.activity.recharge.LaRechargeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import laserver.LaServer;

/** Another user's profile: A (signed in) looks at B on the La server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaOthersHomePageActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;
    private LaServer.Account a, b;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        b = LaSignedIn.signUp(server, context, "13900000002");
        b.profile.put("nickname", "小美").put("sex", 2).put("strbirthday", "1995-05-05").put("height", 165).put("province", "广东")
                .put("constellation", 3).put("hascar", 99).put("callflag", 1)
                .put("photos", new JSONArray().put(new JSONObject().put("picid", "1").put("des", "").put("picurl", "http://127.0.0.1:1/a.jpg"))
                        .put(new JSONObject().put("picid", "2").put("des", "").put("picurl", "http://127.0.0.1:1/b.jpg")));
        com.gl.la.PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        a = LaSignedIn.signUp(server, context, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LaOthersHomePageActivity open(long uid) throws InterruptedException {
        Intent intent = new Intent(context, LaOthersHomePageActivity.class).putExtra("toUid", uid).putExtra("requestsource", "12005");
        LaOthersHomePageActivity screen = Robolectric.buildActivity(LaOthersHomePageActivity.class, intent).setup().get();
        TextView nick = screen.findViewById(R.id.la_userinfo_nickname);
        LaSignedIn.await(() -> nick.getText().length() > 0 && !screen.isFinishing());
        return screen;
    }

    private boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static String hint(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.la_diolog_tv_hint)).getText().toString();
    }

    @Test
    public void theProfileFillsAndItsPhotosOpenTheViewer() throws Exception {
        LaOthersHomePageActivity screen = open(b.uid);
        LaSignedIn.await(() -> "小美".equals(((TextView) screen.findViewById(R.id.la_userinfo_nickname)).getText().toString()));
        assertEquals("广东", ((TextView) screen.findViewById(R.id.la_userinfo_comfrom)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.la_rl_star).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.la_rl_hascar).getVisibility());
        LinearLayout photos = screen.findViewById(R.id.ll_profile_photo_list);
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(LaPhotoViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index", -1));

        LaSignedIn.tap(screen, R.id.la_userinfo_msg);
        Intent letters = shadowOf(screen).getNextStartedActivity();
        assertEquals(LaMessageDetailActivity.class.getName(), letters.getComponent().getClassName());
        assertEquals(String.valueOf(b.uid), letters.getStringExtra("toUid"));
    }

    @Test
    public void aBadUidShowsTheEmptyProfile() throws Exception {
        LaOthersHomePageActivity screen = open(987654L);
        LaSignedIn.await(() -> "未查询到用户信息".equals(((TextView) screen.findViewById(R.id.la_userinfo_nickname)).getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.la_rl_star).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.la_tv_nophotos).getVisibility());
        LaSignedIn.tap(screen, R.id.la_userinfo_chat);
        assertEquals("对不起，该用户信息不存在", ShadowToast.getTextOfLatestToast());
        LaSignedIn.tap(screen, R.id.la_userinfo_msg);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void sayHiAssistantAndPhoneChatAnswerAsTheServerSays() throws Exception {
        LaOthersHomePageActivity screen = open(b.uid);
        LaSignedIn.await(() -> "小美".equals(((TextView) screen.findViewById(R.id.la_userinfo_nickname)).getText().toString()));
        LaSignedIn.tap(screen, R.id.la_userinfo_sayhi);
        LaSignedIn.await(() -> toastIs(screen.getString(R.string.la_sayhi_succ)));
        assertEquals(1002, server.messages.get(server.messages.size() - 1).infotype);
        assertEquals(b.uid, server.messages.get(server.messages.size() - 1).toUid);

        LaSignedIn.tap(screen, R.id.la_userinfo_zhuli_help);
        LaSignedIn.await(() -> toastIs(screen.getString(R.string.la_assistant_succ)));

        LaSignedIn.tap(screen, R.id.la_userinfo_chat);
        LaSignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.la_notvip_chat), hint(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.la_diolog_btn_ok).performClick();

        a.vipLevel = 1;
        LaSignedIn.tap(screen, R.id.la_userinfo_chat);
        LaSignedIn.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && screen.getString(R.string.la_chat_notopen).equals(hint(ShadowDialog.getLatestDialog())));
        int before = server.messages.size();
        ShadowDialog.getLatestDialog().findViewById(R.id.la_diolog_btn_ok).performClick();
        LaSignedIn.await(() -> toastIs("邀请已发送"));
        assertEquals(1004, server.messages.get(before).infotype);
    }

    @Test
    public void aVipOnlyProfileShowsTheNotVipHintThatOpensTheRechargeOrCloses() throws Exception {
        b.vipOnlyProfile = true;
        LaOthersHomePageActivity screen = open(b.uid);
        LaSignedIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.la_notvip_profile), shadowOf(hint).getMessage().toString());
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent recharge = shadowOf(screen).getNextStartedActivity();
        assertNotNull(recharge);
        assertEquals(LaRechargeActivity.class.getName(), recharge.getComponent().getClassName());

        LaOthersHomePageActivity again = open(b.uid);
        // the first screen may still be showing its own hint: take the one that the second screen shows
        LaSignedIn.await(() -> ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext() == again);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }
}
