package com.zalrara.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.quadalor.base.KcContactItem;
import com.zalrara.base.activity.contacts.KcContactsDetailsActivity;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.netphone.KcMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KcContactsListFragmentTest {

    /** the contacts tab lists the contacts and a row opens its details; page code 2000 opens the main screen on the recharge tab */
    @Test
    public void contactsTabOpensDetailsAndCode2000TheRechargeTab() {
        KcContactItem bob = new KcContactItem();
        bob.mContactName = "Bob";
        bob.mContactPhoneNumber = "13800138000";
        bob.phoneNumList.add(bob.mContactPhoneNumber);
        bob.localNameList.add("北京");
        KcPhoneCallHistory.CONTACTLIST.add(bob);
        KcMainActivity kc = Robolectric.setupActivity(KcMainActivity.class);
        ((ViewGroup) kc.findViewById(R.id.indicator)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) kc.fragments[1].getView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("13800138000", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent details = shadowOf(kc).getNextStartedActivity();
        assertEquals(2, details.getIntExtra("contact_type", 0));
        KcContactsDetailsActivity screen = Robolectric.buildActivity(KcContactsDetailsActivity.class, details).setup().get();
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.contact_name)).getText().toString());

        AppUtil.openPage("2000", screen);
        KcMainActivity main = Robolectric.buildActivity(KcMainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.fragments[2].isHidden());
    }
}
