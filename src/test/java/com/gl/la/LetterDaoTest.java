package com.gl.la;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LetterDaoTest {
    /** LaMessageDetailActivity's conversation query, newest page and older than a ctime */
    private static final String CONVERSATION = "(msg_infotype=? or msg_infotype=?) and ((msg_fromuid=? and msg_touid=?) or (msg_fromuid=? and msg_touid=?)) ";

    private Context context;
    private final List<Message> replies = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            replies.add(copy);
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PrefsUtil.putString(context, "la_jkey_get_userinfo", "{\"uid\":100,\"nickname\":\"我\"}");
    }

    private static PrivateMsgBean received(int id, int type, long from, String ctime) {
        PrivateMsgBean bean = new PrivateMsgBean();
        bean.setId(id);
        bean.setInfoType(type);
        bean.setFromUid(from);
        bean.setContent("msg" + id);
        bean.setCtime(ctime);
        return bean;
    }

    private static LetterMessage sent(String to, String content, String ctime) {
        return new LetterMessage("100", "我", "", 1, to, "他", "", 2, content, "1001", "fms", 2, ctime, false, false, true, -1);
    }

    private List<LetterMessage> page(String olderThan) throws InterruptedException {
        replies.clear();
        String[] args = { "1001", "1002", "100", "200", "200", "100" };
        if (olderThan == null) {
            LetterDao.queryLetters(context, null, CONVERSATION, args, "msg_ctime desc", 1, 2, true, handler, "100");
        } else {
            args = Arrays.copyOf(args, 7);
            args[6] = olderThan;
            LetterDao.queryLetters(context, null, CONVERSATION + "and msg_ctime<?", args, "msg_ctime desc", 1, 2, true, handler, "100");
        }
        for (int i = 0; i < 250 && replies.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(300, replies.get(0).what);
        return (List<LetterMessage>) replies.get(0).getData().getSerializable("letters");
    }

    @Test
    public void theConversationPagesBothDirectionsNewestFirstAndTheSendStateChanges() throws Exception {
        LetterMessage first = sent("200", "你好", "2026-01-01 10:00:00");
        Uri uri = LetterDao.insertLetter(first, context);
        assertEquals(String.valueOf(first.getMsgId()), uri.getLastPathSegment());
        LetterDao.insertLetter(sent("300", "别人", "2026-01-01 10:30:00"), context);
        LetterDao.updateLetters(Arrays.asList(received(7, 1001, 200, "2026-01-01 11:00:00"),
                received(8, 1003, 200, "2026-01-01 11:30:00"), received(9, 1002, 200, "2026-01-01 12:00:00")), context);
        // a message already stored is not stored twice
        LetterDao.updateLetters(Arrays.asList(received(9, 1002, 200, "2026-01-01 12:00:00")), context);

        List<LetterMessage> newest = page(null);
        assertEquals(Arrays.asList("msg9", "msg7"), Arrays.asList(newest.get(0).getContent(), newest.get(1).getContent()));
        List<LetterMessage> older = page(newest.get(1).getCtime());
        assertEquals(1, older.size());
        // the stored letter is the one on screen, so removeAll drops it
        assertTrue(older.contains(first));
        assertEquals(-1, older.get(0).getSendState());

        LetterDao.updateSendState(context, Integer.parseInt(uri.getLastPathSegment()), true);
        assertEquals(1, page(newest.get(1).getCtime()).get(0).getSendState());
    }

    @Test
    public void theMessageListKeepsTheNewestOfEachConversationAndPages() {
        List<PrivateMsgBean> beans = new ArrayList<PrivateMsgBean>();
        beans.add(received(1, 1001, 200, "2026-01-01 10:00:00"));
        beans.add(received(2, 1002, 200, "2026-01-01 12:00:00"));
        beans.add(received(3, 1001, 200, "2026-01-01 11:00:00"));
        beans.add(received(4, 1006, 0, "2026-01-01 09:00:00"));
        for (int i = 0; i < 11; i++) {
            beans.add(received(10 + i, 1001, 300 + i, "2026-01-01 08:" + (10 + i) + ":00"));
        }
        PrivateMsgDao.saveMsgList(beans, context);

        List<PrivateMsgBean> first = PrivateMsgDao.getMsgList(context, 0);
        assertEquals(12, first.size());
        assertEquals("msg2", first.get(0).getContent());
        assertEquals("msg4", first.get(1).getContent());
        assertEquals("msg20", first.get(2).getContent());
        List<PrivateMsgBean> second = PrivateMsgDao.getMsgList(context, 12);
        assertEquals(1, second.size());
        assertEquals("msg10", second.get(0).getContent());
    }
}
