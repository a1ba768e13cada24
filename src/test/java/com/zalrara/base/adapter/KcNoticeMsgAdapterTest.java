package com.zalrara.base.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.quadalor.msg.KcNoticeBroadcastReceiver;
import com.zalrara.base.db.provider.KcNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class KcNoticeMsgAdapterTest {
    @Test
    public void pushedNoticesAreListedAClickMarksReadALongPressDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CzServer server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        for (String id : new String[] { "p1", "p2" }) {
            new KcNoticeBroadcastReceiver().onReceive(app, new Intent().putExtra("display_type", "msgcenter").putExtra("push_id", id)
                    .putExtra("messagebody", "内容" + id));
        }
        Activity screen = Robolectric.setupActivity(Activity.class);
        KcNoticeMsgAdapter adapter = new KcNoticeMsgAdapter(screen);
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, new ListView(screen));
        assertEquals("内容p2", ((TextView) row.findViewById(R.id.message_title_textview)).getText().toString());
        assertEquals("0", KcNotice.noticeViewList.get(0).messagetype);

        row.performClick();
        assertEquals("1", KcNotice.noticeViewList.get(0).messagetype);
        for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("p2", server.requests.get(0).params.get("push_id"));

        row.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(1, adapter.getCount());
        assertEquals("p1", KcNotice.noticeViewList.get(0).messageid);
        server.stop();
    }
}
