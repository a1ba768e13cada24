package com.brasanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brasanix.KcHtmlActivity;
import com.brasanix.recommend.KcMakeMoneyActivity;
import com.brasanix.service.KcAboutActivity;
import com.brasanix.service.KcCallDisplayActivity;
import com.brasanix.service.KcCustomerServiceActivity;
import com.brasanix.service.KcDefCallActivity;
import com.brasanix.service.KcFindPwdActivity;
import com.brasanix.service.KcLoginActivity;
import com.brasanix.service.KcRebindActivity;
import com.brasanix.service.KcRegisterActivity;
import com.brasanix.service.KcSearchBalanceActivity;
import com.brasanix.service.KcSettingActivity;
import com.brasanix.service.KcUpdatePwdActivity;
import com.brasanix.service.KcUpgradeActivity;
import com.brasanix.view.KcDialSettingActivity;
import com.brasanix.wldh.R;
import com.jalmetix.appshop.views.JZADTabActivity;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcNoticeItem;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The more tab and the settings screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class KcMoreActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KcCoreService.noticeViewList.clear();
        Resource.tips_moreList.clear();
    }

    private static KcNoticeItem notice(String id, String type, String title) {
        KcNoticeItem item = new KcNoticeItem();
        item.messageid = id;
        item.messagetype = type;
        item.messagetitle = title;
        return item;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void signIn() {
        KcUserConfig.setData(app, "PREFS_ID_OF_KC", "10001");
        KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "secret");
    }

    @Test
    public void countsUnreadNoticesShowsTipsAndRowsPerPrefs() {
        KcCoreService.noticeViewList.add(notice("3", "1", "已读的消息"));
        KcCoreService.noticeViewList.add(notice("2", "0", "充值优惠活动开始啦，充一百送五十元话费"));
        KcCoreService.noticeViewList.add(notice("1", "0", "系统升级"));
        Resource.tips_moreList.add("签到送话费");
        KcUserConfig.setData(app, "friend_onshow", "yes");
        KcUserConfig.setData(app, "friend_title", "邀请好友");
        KcUserConfig.setData(app, "jalmetix_switch", "false");
        KcUserConfig.setData(app, "ContactLocalNum", 5);
        KcUserConfig.setData(app, "ContactServerNum", 3);
        KcMoreActivity more = Robolectric.buildActivity(KcMoreActivity.class).setup().get();

        assertEquals("2", text(more, R.id.notice_prompt_id));
        assertEquals("充值优惠活动开始啦，充一百送", text(more, R.id.more_notice_title));
        assertEquals("2", text(more, R.id.backup_prompt_id));
        assertEquals("邀请好友", text(more, R.id.makemoney_title_id));
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_makemoeny_id).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.more_yx_sdk).getVisibility());
        assertEquals("签到送话费", text(more, R.id.tipsMoreContent));

        // a notice read elsewhere: the service posts updatenoticenum
        KcCoreService.updateNotice(app, "2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(more, R.id.notice_prompt_id));
        assertEquals("系统升级", text(more, R.id.more_notice_title));

        more.findViewById(R.id.tipsMoreLayout).performClick();
        assertEquals(View.GONE, more.findViewById(R.id.tipsMoreLayout).getVisibility());
    }

    @Test
    public void promptsLoginOpensTheShopAndSettingsAndBackPostsTheCounts() {
        KcUserConfig.setData(app, "jalmetix_switch", "true");
        KcUserConfig.setData(app, "jalmetix_info", "精品应用");
        KcMoreActivity more = Robolectric.buildActivity(KcMoreActivity.class).setup().get();
        more.findViewById(R.id.more_makemoeny_id).performClick();
        assertEquals(null, next(more));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.recommend_friends_prompt),
                ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.positiveButton).performClick();
        assertEquals(KcLoginActivity.class.getName(), next(more));

        signIn();
        more.findViewById(R.id.more_makemoeny_id).performClick();
        assertEquals(KcMakeMoneyActivity.class.getName(), next(more));

        assertEquals("精品应用", text(more, R.id.more_yx_info));
        more.findViewById(R.id.more_yx_sdk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(JZADTabActivity.class.getName(), next(more));

        more.findViewById(R.id.btn_nav_right).performClick();
        assertEquals(KcSettingActivity.class.getName(), next(more));

        more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent count = shadowOf(app).getNextStartedService();
        assertNotNull(count);
        assertEquals("com.kc.logic.countaction", count.getStringExtra("action"));
    }

    @Test
    public void settingsOpensEachChild() {
        signIn();
        KcUserConfig.setData(app, "UpdatePwdTip", false);
        KcSettingActivity settings = Robolectric.buildActivity(KcSettingActivity.class).setup().get();
        Object[][] rows = { { R.id.set_check_money_id, KcSearchBalanceActivity.class }, { R.id.set_check_bill_list_id, KcHtmlActivity.class },
                { R.id.set_find_pwd_id, KcFindPwdActivity.class }, { R.id.set_update_pwd_id, KcUpdatePwdActivity.class },
                { R.id.set_cost_info_id, KcHtmlActivity.class }, { R.id.set_recharge_info_id, KcHtmlActivity.class },
                { R.id.set_register_id, KcRegisterActivity.class }, { R.id.set_login_id, KcLoginActivity.class },
                { R.id.set_bind_phone_id, KcRebindActivity.class }, { R.id.set_call_disp_id, KcCallDisplayActivity.class },
                { R.id.set_def_call_id, KcDefCallActivity.class }, { R.id.set_dial_setting, KcDialSettingActivity.class },
                { R.id.set_customerservice_id, KcCustomerServiceActivity.class }, { R.id.set_upgrade_id, KcUpgradeActivity.class },
                { R.id.set_guanwang_id, KcHtmlActivity.class }, { R.id.set_about_id, KcAboutActivity.class },
                { R.id.set_help_id, KcHtmlActivity.class } };
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), next(settings));
        }
    }
}
