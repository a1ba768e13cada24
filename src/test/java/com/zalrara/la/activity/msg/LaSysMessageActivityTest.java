package com.zalrara.la.activity.msg;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brasanix.wldh.R;
import com.gl.la.LetterDao;
import com.gl.la.LetterMessage;
import com.gl.la.MessageService;
import com.gl.la.SysMessageAdapter;
import com.zalrara.la.activity.LaSignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import laserver.LaServer;

/** The assistant's (1003) and the system's (1004-1007) messages of a user signed in to the La server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaSysMessageActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;
    private LaServer.Account me;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        me = LaSignedIn.signUp(server, context, "13900000031");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LaSysMessageActivity open(String type) throws InterruptedException {
        int asked = server.requests.size();
        LaSysMessageActivity screen = Robolectric.buildActivity(LaSysMessageActivity.class,
                new Intent(context, LaSysMessageActivity.class).putExtra("messageType", type)).setup().get();
        LaSignedIn.await(() -> server.requests.size() > asked);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static List<String> contents(LaSysMessageActivity screen) {
        ListView list = screen.findViewById(R.id.la_msg_detail_list);
        List<String> contents = new ArrayList<>();
        for (Object letter : ((SysMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getLetters()) {
            contents.add(((LetterMessage) letter).getContent());
        }
        return contents;
    }

    private void stored(String type, String content) {
        LetterDao.insertLetter(new LetterMessage("0", "", "", 0, String.valueOf(me.uid), "", "", 0, content, type, "fms", 1,
                "2020-01-01 00:00:00", true, false, false, 1), context);
    }

    @Test
    public void theAssistantsAndTheSystemsMessagesListTheStoredOnesAndTheStandInsNewerFirst() throws Exception {
        stored("1003", "本地助理消息");
        stored("1007", "本地系统消息");
        server.addMessage(1003, me.uid, "红娘助理为你牵线", "{}");
        server.addMessage(1006, me.uid, "头像审核通过", "{\"check\":{\"status\":1}}");

        LaSysMessageActivity assistant = open("1003");
        assertEquals("约会助理", ((android.widget.TextView) assistant.findViewById(R.id.sys_title_txt)).getText().toString());
        LaSignedIn.await(() -> contents(assistant).equals(List.of("红娘助理为你牵线", "本地助理消息")));

        LaSysMessageActivity system = open("1004");
        LaSignedIn.await(() -> contents(system).equals(List.of("头像审核通过", "本地系统消息")));
    }

    @Test
    public void emptyListsShowTheirEmptyTexts() throws Exception {
        LaSysMessageActivity system = open("1004");
        LaSignedIn.await(() -> system.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE
                && system.findViewById(R.id.la_msg_detail_list).getVisibility() == View.GONE);
    }
}
