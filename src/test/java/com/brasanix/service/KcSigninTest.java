package com.brasanix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.brasanix.KcServerScreenTest;
import com.brasanix.wldh.R;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily sign-in screens against the Kc server stand-in: one sign-in a day. */
@RunWith(RobolectricTestRunner.class)
public class KcSigninTest extends KcServerScreenTest {

    @Test
    public void firstScreenSignsInOnceADay() throws Exception {
        signIn("13800138000");
        KcUserConfig.setData(app, "sign_header", "签到送话费");
        KcSigninFirstActivity first = Robolectric.buildActivity(KcSigninFirstActivity.class).setup().get();
        assertEquals("签到送话费", text(first, R.id.SigninNoticeViewFirst));
        first.findViewById(R.id.SignInButton_now_first).performClick();
        serve("com.kc.logic.sign_in");
        assertEquals("签到成功\n累计签到1天", text(first, R.id.SigninNoticeViewFirst));
        assertEquals(View.GONE, first.findViewById(R.id.SignInButton_layout_first).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.FavourateContentView_First).getVisibility());
        assertEquals(app.getString(R.string.sign_in_share), text(first, R.id.FavourateContentView_First));

        KcSigninFirstActivity again = Robolectric.buildActivity(KcSigninFirstActivity.class).setup().get();
        again.findViewById(R.id.SignInButton_now_first).performClick();
        serve("com.kc.logic.sign_in");
        assertEquals("今天已经签到过了，明天再来吧\n累计签到1天", text(again, R.id.SigninNoticeViewFirst));
    }

    @Test
    public void secondScreenSignsInPlainlyOrAtRisk() throws Exception {
        signIn("13800138000");
        KcSigninSecondActivity risk = Robolectric.buildActivity(KcSigninSecondActivity.class).setup().get();
        risk.findViewById(R.id.SignInButton_Adventure).performClick();
        serve("com.kc.logic.sign_in");
        assertEquals("risk", server.received("sign_in").get(0).getString("sign_mode"));
        assertEquals("签到成功\n累计签到1天", text(risk, R.id.SigninNoticeViewSecond));

        KcSigninSecondActivity plain = Robolectric.buildActivity(KcSigninSecondActivity.class).setup().get();
        plain.findViewById(R.id.SignInButton_now_second).performClick();
        serve("com.kc.logic.sign_in");
        assertFalse(server.received("sign_in").get(1).has("sign_mode"));
        assertEquals("今天已经签到过了，明天再来吧\n累计签到1天", text(plain, R.id.SigninNoticeViewSecond));
    }

    @Test
    public void thirdScreenSignsInByPromotionAndShowsTheServersReason() throws Exception {
        signIn("13800138000");
        KcSigninThirdActivity third = Robolectric.buildActivity(KcSigninThirdActivity.class).setup().get();
        third.findViewById(R.id.SignInButton_now_third).performClick();
        serve("com.kc.logic.sign_in");
        assertEquals("promotion", server.received("sign_in").get(0).getString("sign_mode"));
        assertEquals("签到成功\n累计签到1天", text(third, R.id.SigninNoticeViewThird));

        // a password changed elsewhere: the server refuses
        KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "changed");
        KcSigninThirdActivity refused = Robolectric.buildActivity(KcSigninThirdActivity.class).setup().get();
        refused.findViewById(R.id.SignInButton_now_third).performClick();
        serve("com.kc.logic.sign_in");
        assertEquals("帐号或密码错误", text(refused, R.id.SigninNoticeViewThird));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.SignInButton_layout_third).getVisibility());
    }
}
