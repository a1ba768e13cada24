package com.brasanix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brasanix.contacts.KcContactDetailsActivity;
import com.brasanix.contacts.KcContactsCollectionActivity;
import com.brasanix.contacts.KcContactsListActivity;
import com.brasanix.contacts.KcOftenContactsActivity;
import com.brasanix.recharge.KcRechargeAlipay;
import com.brasanix.recharge.KcRechargeAll;
import com.brasanix.recharge.KcRechargeMain;
import com.brasanix.recharge.KcRechargeOnline;
import com.brasanix.recommend.KcContactsSelectActivity;
import com.brasanix.recommend.KcContactsSelectMainActivity;
import com.brasanix.recommend.KcMakeMoneyActivity;
import com.brasanix.service.KcAboutActivity;
import com.brasanix.service.KcBakContactActivity;
import com.brasanix.service.KcCallDisplayActivity;
import com.brasanix.service.KcCustomerServiceActivity;
import com.brasanix.service.KcDefCallActivity;
import com.brasanix.service.KcFavourableActivity;
import com.brasanix.service.KcFindPwdActivity;
import com.brasanix.service.KcLoginActivity;
import com.brasanix.service.KcNoticeContentActivity;
import com.brasanix.service.KcNoticeMsgActivity;
import com.brasanix.service.KcRebindActivity;
import com.brasanix.service.KcRegisterActivity;
import com.brasanix.service.KcSearchBalanceActivity;
import com.brasanix.service.KcSettingActivity;
import com.brasanix.service.KcShowMsg;
import com.brasanix.service.KcSigninFirstActivity;
import com.brasanix.service.KcSigninSecondActivity;
import com.brasanix.service.KcSigninThirdActivity;
import com.brasanix.service.KcUpdatePwdActivity;
import com.brasanix.service.KcUpgradeActivity;
import com.brasanix.sildingscreen.KcWelcomeNewLoginActivity;
import com.brasanix.sildingscreen.KcWelcomeNewMainActivity;
import com.brasanix.sildingscreen.KcWelcomeNewRegisterActivity;
import com.brasanix.ui.KcDialogActivity;
import com.brasanix.ui.KcMoreActivity;
import com.brasanix.view.KcCallLogDetailsActivity;
import com.brasanix.view.KcDialActivity;
import com.brasanix.view.KcDialSettingActivity;
import com.brasanix.view.KcServiceInfoActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Every Kc screen opens from its intent with its layout; the lists open in their hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class KcScreensTest {

    private static <T extends Activity> T open(Class<T> cls, Intent intent, Activity parent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        if (parent != null) {
            shadowOf(controller.get()).setParent(parent);
        }
        T activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(cls.getName(), activity.getWindow().getDecorView().findViewById(android.R.id.content));
        assertFalse(cls.getName(), activity.isFinishing());
        return activity;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(), null);
    }

    @Test
    public void everyScreenOpens() {
        KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_ID_OF_KC", "1001");
        KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_PASSWORD_OF_KC", "secret");
        Class<?>[] plain = { KC2011.class, KcDialActivity.class, KcRechargeMain.class, KcMoreActivity.class,
                KcOftenContactsActivity.class, KcMakeMoneyActivity.class, KcAboutActivity.class,
                KcBakContactActivity.class, KcCallDisplayActivity.class, KcCustomerServiceActivity.class,
                KcDefCallActivity.class, KcFavourableActivity.class, KcFindPwdActivity.class, KcLoginActivity.class,
                KcWelcomeNewLoginActivity.class, KcNoticeMsgActivity.class, KcRebindActivity.class,
                KcRegisterActivity.class, KcSearchBalanceActivity.class, KcSettingActivity.class,
                KcUpdatePwdActivity.class, KcUpgradeActivity.class, KcDialogActivity.class, KcDialSettingActivity.class,
                KcServiceInfoActivity.class, KcHtmlActivity.class, KcWelcomeNewMainActivity.class,
                KcWelcomeNewRegisterActivity.class, KcSigninFirstActivity.class, KcSigninSecondActivity.class,
                KcSigninThirdActivity.class };
        for (Class<?> cls : plain) {
            open(cls.asSubclass(Activity.class));
        }
        Intent notice = new Intent().putExtra("messagebody", "body").putExtra("messagelinktype", "in");
        open(KcShowMsg.class, notice, null);
        open(KcContactDetailsActivity.class, new Intent().putExtra("NAME", "张三").putExtra("NUM", "13800138000"), null);
        open(KcNoticeContentActivity.class, notice, null);
        KcCallLogItem call = new KcCallLogItem();
        call.callName = "张三";
        call.callNumber = "13800138000";
        call.ctype = "2";
        call.calltimestamp = System.currentTimeMillis();
        call.calltimelength = "60";
        KcCoreService.addCallLog(RuntimeEnvironment.getApplication(), call);
        open(KcCallLogDetailsActivity.class, new Intent().putExtra("POSITION", 0), null);
        // the recharge screens open from the recharge tab's rows: card, UnionPay, Alipay
        KcRechargeMain recharge = open(KcRechargeMain.class);
        Class<?>[] pays = { KcRechargeAll.class, KcRechargeOnline.class, KcRechargeAlipay.class };
        int[] rows = { R.id.charge_layout_01, R.id.charge_layout_04, R.id.charge_layout_05 };
        for (int i = 0; i < rows.length; i++) {
            recharge.findViewById(rows[i]).performClick();
            Intent next = shadowOf(recharge).getNextStartedActivity();
            open(pays[i].asSubclass(Activity.class), next, null);
        }
        KcContactsCollectionActivity contacts = open(KcContactsCollectionActivity.class);
        open(KcContactsListActivity.class, new Intent(), contacts);
        // Robolectric runs no LocalActivityManager: the picker's host is only attached
        KcContactsSelectMainActivity select = Robolectric.buildActivity(KcContactsSelectMainActivity.class).get();
        open(KcContactsSelectActivity.class, new Intent(), select);
    }
}
