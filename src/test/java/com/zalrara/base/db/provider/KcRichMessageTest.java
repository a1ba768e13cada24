package com.zalrara.base.db.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.gl.la.PrefsUtil;
import com.zalrara.base.item.KcRichMsgContentItem;
import com.zalrara.base.item.KcRichMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KcRichMessageTest {
    static ArrayList batch(int... pinned) {
        ArrayList list = new ArrayList();
        for (int i = 1; i <= pinned.length; i++) {
            KcRichMsgItem item = new KcRichMsgItem();
            item.setMsgId(i);
            item.setTopFlag(pinned[i - 1]);
            KcRichMsgContentItem content = new KcRichMsgContentItem();
            content.setMsgId(i);
            list.add(new ArrayList(Arrays.asList(item, new ArrayList(Arrays.asList(content)))));
        }
        return list;
    }

    static int msgId(int index) {
        return ((KcRichMsgItem) ((ArrayList) KcRichMessage.RICH_MSG_CONTENTLIST.get(index)).get(0)).getMsgId();
    }

    @Test
    public void storedOnceThePinnedOneFirstPagesOfFourDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper());
        KcRichMessage.insertContact(batch(0, 0, 0, 1, 0), app);
        KcRichMessage.insertContact(batch(0, 0, 0, 0, 0, 0), app);
        assertEquals(6, PrefsUtil.getInt(app, "jkey_richmessage_all_no", 0));

        // pinned 4 first, then the newest row (6, then a batch's first ones last in); each page goes in at the top
        assertEquals(5, KcRichMessage.selectContact(app, handler, 0, 1));
        assertEquals(Arrays.asList(2, 1, 6, 4), Arrays.asList(msgId(0), msgId(1), msgId(2), msgId(3)));
        assertEquals(3, KcRichMessage.selectContact(app, handler, 4, 2));
        assertEquals(Arrays.asList(5, 3, 2), Arrays.asList(msgId(0), msgId(1), msgId(2)));
        assertEquals(1, KcRichMessage.selectContact(app, handler, 6, 3));

        KcRichMessage.deleteContact("5", handler, app);
        assertEquals(5, PrefsUtil.getInt(app, "jkey_richmessage_all_no", 0));
        assertFalse(KcRichMessage.selectMsgId("5", app));
        assertEquals(5, KcRichMessage.RICH_MSG_CONTENTLIST.size());
    }
}
