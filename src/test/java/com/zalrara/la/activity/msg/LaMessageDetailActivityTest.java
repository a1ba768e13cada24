package com.zalrara.la.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.LetterDao;
import com.gl.la.LetterDetailAdapter;
import com.gl.la.LetterMessage;
import com.gl.la.MessagePollTask;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.activity.me.LaOthersHomePageActivity;
import com.zalrara.la.activity.recharge.LaRechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import laserver.LaServer;

/** Private letters: A (signed in) writes to B on the La server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaMessageDetailActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;
    private LaServer.Account a, b;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        b = LaSignedIn.signUp(server, context, "13900000012");
        b.profile.put("nickname", "小美").put("sex", 2);
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        a = LaSignedIn.signUp(server, context, "13900000011");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LaMessageDetailActivity open(long toUid) throws InterruptedException {
        Intent intent = new Intent(context, LaMessageDetailActivity.class).putExtra("toUid", String.valueOf(toUid))
                .putExtra("nickname", "小美").putExtra("sex", 2);
        // the whole conversation comes from the server, then the newest page is read again
        boolean[] loaded = new boolean[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                loaded[0] = true;
            }
        };
        context.registerReceiver(receiver, new IntentFilter("action_la_msg_user_letter_all"), Context.RECEIVER_NOT_EXPORTED);
        LaMessageDetailActivity screen = Robolectric.buildActivity(LaMessageDetailActivity.class, intent).setup().get();
        LaSignedIn.await(() -> loaded[0]);
        context.unregisterReceiver(receiver);
        return screen;
    }

    private int requests(String path) {
        int n = 0;
        synchronized (server.requests) {
            for (Map.Entry<String, Map<String, String>> request : server.requests) {
                n += request.getKey().equals(path) ? 1 : 0;
            }
        }
        return n;
    }

    private static LetterDetailAdapter adapter(LaMessageDetailActivity screen) {
        ListView list = screen.findViewById(R.id.la_msg_detail_list);
        return (LetterDetailAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @SuppressWarnings("unchecked")
    private static List<LetterMessage> letters(LaMessageDetailActivity screen) {
        return adapter(screen).getLetters();
    }

    private static LetterMessage last(LaMessageDetailActivity screen) {
        List<LetterMessage> letters = letters(screen);
        return letters.isEmpty() ? null : letters.get(letters.size() - 1);
    }

    private static void send(LaMessageDetailActivity screen, String text) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.la_msg_content)).setText(text);
        LaSignedIn.tap(screen, R.id.la_msg_send);
    }

    @Test
    public void aVipsLetterIsStoredSentAndMarkedSentBsLettersComeOnThePollOlderOnesOnAPullDown() throws Exception {
        for (int i = 0; i < 11; i++) {
            LetterDao.insertLetter(new LetterMessage(String.valueOf(a.uid), "", "", 1, String.valueOf(b.uid), "小美", "", 2, "旧信" + i,
                    "1001", "fms", 2, "2020-01-01 00:00:" + (10 + i), false, false, true, 1), context);
        }
        // A pays a VIP order at the stand-in
        MessageService.getInstance().createOrder(context, "la_vip1_1", "16001", "action_test_order");
        LaSignedIn.await(() -> !server.orders.isEmpty());
        server.setPaid(server.orders.keySet().iterator().next());

        LaMessageDetailActivity screen = open(b.uid);
        LaSignedIn.await(() -> letters(screen).size() == 10 && "旧信10".equals(last(screen).getContent()));

        // pulling down at the top loads the older page
        ListView list = screen.findViewById(R.id.la_msg_detail_list);
        // the user scrolls up to the top, then pulls down from a letter's head
        list.scrollListBy(-10000);
        shadowOf(Looper.getMainLooper()).idle();
        LaSignedIn.pull(screen, list.getChildAt(1).findViewById(R.id.la_letter_head), 300);
        LaSignedIn.await(() -> letters(screen).size() == 11);
        assertEquals("旧信0", letters(screen).get(0).getContent());

        send(screen, "你好，交个朋友");
        assertEquals(-1, last(screen).getSendState());
        LaSignedIn.await(() -> last(screen).getSendState() == 1);
        LaServer.Message sent = server.messages.get(server.messages.size() - 1);
        assertEquals("你好，交个朋友", sent.content);
        assertEquals(b.uid, sent.toUid);
        // stored locally, and marked sent there too
        screen.finish();
        LaMessageDetailActivity again = open(b.uid);
        LaSignedIn.await(() -> last(again) != null && "你好，交个朋友".equals(last(again).getContent()) && last(again).getSendState() == 1);

        // B writes; the poll brings the letter in
        server.message(1001, b, a, "你好呀");
        new MessagePollTask(again).run();
        LaSignedIn.await(() -> "你好呀".equals(last(again).getContent()));
        assertFalse(last(again).isMine());

        // a tap on B's head opens B's profile
        ListView letters = again.findViewById(R.id.la_msg_detail_list);
        adapter(again).getView(letters(again).size() - 1, null, letters).findViewById(R.id.la_letter_head).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(again).getNextStartedActivity();
        assertEquals(LaOthersHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.uid, profile.getLongExtra("toUid", 0));
    }

    @Test
    public void aLetterOfANonVipIsMarkedFailedAndTheVipDialogLeadsToTheRecharge() throws Exception {
        LaMessageDetailActivity screen = open(b.uid);
        send(screen, "你好");
        LaSignedIn.await(() -> last(screen) != null && last(screen).getSendState() == 0 && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.la_notvip_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LaRechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLetterSentWhileTheServerIsStoppedIsMarkedFailedAndStaysSo() throws Exception {
        a.vipLevel = 1;
        LaMessageDetailActivity screen = open(b.uid);
        server.stop();
        send(screen, "你好");
        LaSignedIn.await(() -> last(screen) != null && last(screen).getSendState() == 0);
        assertEquals("私信发送失败", ShadowToast.getTextOfLatestToast());
        ListView list = screen.findViewById(R.id.la_msg_detail_list);
        assertEquals("发送失败", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.la_letter_state)).getText().toString());
        screen.finish();
        LaMessageDetailActivity again = open(b.uid);
        LaSignedIn.await(() -> last(again) != null && "你好".equals(last(again).getContent()));
        assertEquals(0, last(again).getSendState());
    }

    @Test
    public void anEmptyTooLongEmojiOrOwnLetterIsRefused() throws Exception {
        a.vipLevel = 1;
        LaMessageDetailActivity screen = open(a.uid);
        send(screen, "  ");
        assertEquals(screen.getString(R.string.la_msg_is_empty), ShadowToast.getTextOfLatestToast());
        send(screen, new String(new char[201]).replace('\0', '字'));
        assertEquals(screen.getString(R.string.la_msg_too_long), ShadowToast.getTextOfLatestToast());
        send(screen, "你好\uD83D\uDE00");
        assertEquals(screen.getString(R.string.la_msg_expression), ShadowToast.getTextOfLatestToast());
        send(screen, "你好");
        assertEquals("请不要给自己发送私信", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(0, requests("/la/send_letter"));
        assertEquals(0, letters(screen).size());
    }

    @Test
    public void backFromAListRowsEmptyConversationClosesTheScreenWithoutAResult() throws Exception {
        Intent intent = new Intent(context, LaMessageDetailActivity.class).putExtra("toUid", String.valueOf(b.uid))
                .putExtra("nickname", "小美").putExtra("sex", 2).putExtra("position", 0);
        LaMessageDetailActivity screen = Robolectric.buildActivity(LaMessageDetailActivity.class, intent).setup().get();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
