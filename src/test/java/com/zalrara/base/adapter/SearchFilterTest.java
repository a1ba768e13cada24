package com.zalrara.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;

import com.brasanix.KcDialContactsTest;
import com.gl.util.GlobalConstants;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.zalrara.base.db.provider.KcPhoneCallHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dial pad's T9 search over the phone's contacts (KcDialContactsTest's provider). */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(KcDialContactsTest.Contacts.class, ContactsContract.AUTHORITY);
        KcCoreService.loadContacts(RuntimeEnvironment.getApplication());
    }

    /** filters as the dial pad does; the published rows as "name kind" once the adapter is told */
    static List<String> search(String digits) throws InterruptedException {
        boolean[] changed = { false };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        new SearchFilter(adapter).filter(digits);
        for (int i = 0; i < 300 && !changed[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(changed[0]);
        List<String> rows = new ArrayList<String>();
        for (KcContactItem item : KcPhoneCallHistory.CONTACTIONFOLIST) {
            assertEquals(digits, item.mInput);
            rows.add(item.mContactName + " " + item.mIndex);
        }
        return rows;
    }

    @Test
    public void digitsFindContactsByInitialsPinyinAndNumbersInThatOrder() throws Exception {
        // initials JM equal, JMA and AJM contain (earlier first), Kolm's pinyin, Zed's number 10056;
        // Ako's pinyin 256 holds 56 but no initial is on key 5
        assertEquals(Arrays.asList("Jim Mo 0", "Jo Mu Al 1", "Al Jo Mu 1", "Kolm 2", "Zed 3"), search("56"));
        // ZhangSan's pinyin; 13900001111 is 张三's second number
        assertEquals(Arrays.asList("张三 2"), search("9426"));
        assertEquals(Arrays.asList("张三 9"), search("1111"));
    }

    @Test
    public void digitsOfNoContactGiveTheNewAndAddToContactRows() throws Exception {
        assertEquals(Arrays.asList(GlobalConstants.ITEM_NEW_CONTACT + " -10", GlobalConstants.ITEM_ADD_TO_CONTACT + " -10"),
                search("4444"));
    }
}
