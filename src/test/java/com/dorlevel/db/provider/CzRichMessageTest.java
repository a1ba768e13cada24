package com.dorlevel.db.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlevel.item.CzRichMsgContentItem;
import com.dorlevel.item.CzRichMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Cz rich messages: new ones stored once, read back in pages of four, the pinned one first. */
@RunWith(RobolectricTestRunner.class)
public class CzRichMessageTest {

    private static ArrayList<Object> message(int id, int top) {
        CzRichMsgItem item = new CzRichMsgItem();
        item.msgId = id;
        item.topFlag = top;
        CzRichMsgContentItem content = new CzRichMsgContentItem();
        content.msgTitle = "title" + id;
        ArrayList<Object> contents = new ArrayList<Object>();
        contents.add(content);
        ArrayList<Object> row = new ArrayList<Object>();
        row.add(item);
        row.add(contents);
        return row;
    }

    private static int idAt(int index) {
        return ((CzRichMsgItem) ((ArrayList) CzRichMessage.RICH_MSG_CONTENTLIST.get(index)).get(0)).msgId;
    }

    @Test
    public void storesNewMessagesOnceAndReadsThemInPagesOfFour() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Integer> what = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what.add(msg.what);
            }
        };
        ArrayList<Object> batch = new ArrayList<Object>();
        for (int id = 1; id <= 6; id++) {
            batch.add(message(id, id == 5 ? 1 : 0));
        }
        assertEquals(6, CzRichMessage.insertContact(batch, context));
        ArrayList<Object> again = new ArrayList<Object>();
        again.add(message(6, 0));
        again.add(message(7, 0));
        assertEquals(1, CzRichMessage.insertContact(again, context));

        // the list was emptied; page 1: the pinned one, then the newest rows (each put at the list's head)
        assertEquals(0, CzRichMessage.RICH_MSG_CONTENTLIST.size());
        assertEquals(5, CzRichMessage.selectContact(context, handler, 0, 1));
        assertEquals(4, CzRichMessage.RICH_MSG_CONTENTLIST.size());
        assertEquals(5, idAt(3));
        assertEquals(7, idAt(2));
        assertEquals(2, idAt(0));
        assertEquals("title2", ((CzRichMsgContentItem) ((ArrayList) ((ArrayList) CzRichMessage.RICH_MSG_CONTENTLIST.get(0)).get(1)).get(0)).msgTitle);
        assertEquals(4, CzRichMessage.selectContact(context, handler, 4, 2));
        assertEquals(7, CzRichMessage.RICH_MSG_CONTENTLIST.size());
        assertEquals(1, CzRichMessage.selectContact(context, handler, 7, 3));
        assertEquals(1, CzRichMessage.selectContact(context.getApplicationContext(), handler, 0, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(100, 100, 110), what);
        CzRichMessage.RICH_MSG_CONTENTLIST.clear();
    }
}
