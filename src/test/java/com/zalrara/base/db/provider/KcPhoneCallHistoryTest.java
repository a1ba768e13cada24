package com.zalrara.base.db.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCoreService;
import com.zalrara.la.base.activity.LaBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KcPhoneCallHistoryTest {

    private static KcCallLogItem call(String number, long time) {
        KcCallLogItem item = new KcCallLogItem();
        item.callNumber = number;
        item.calltimestamp = time;
        item.ctype = "2";
        return item;
    }

    @Test
    public void itHoldsWhatKcCoreServiceLoadedAndAScreenBackFromHomeReloadsIt() {
        Application app = RuntimeEnvironment.getApplication();
        KcCoreService.addCallLog(app, call("13800138000", 1000));
        KcCoreService.addCallLog(app, call("10086", 2000));
        assertEquals(2, KcPhoneCallHistory.callLogs.size());
        assertEquals("10086", KcPhoneCallHistory.callLogViewList.get(0).getFirst().callNumber);

        // a screen restored after the app was left with Home finds the lists empty and reloads them
        KcCoreService.callLogs.clear();
        KcCoreService.callLogViewList.clear();
        Bundle saved = new Bundle();
        saved.putBoolean("HomeExit", true);
        Robolectric.buildActivity(LaBaseActivity.class).create(saved);
        assertEquals(2, KcPhoneCallHistory.callLogs.size());
        assertEquals("13800138000", KcPhoneCallHistory.callLogViewList.get(1).getFirst().callNumber);
    }
}
