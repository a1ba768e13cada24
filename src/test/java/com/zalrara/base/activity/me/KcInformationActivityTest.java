package com.zalrara.base.activity.me;

import static com.zalrara.base.activity.me.KcAccountActivityTest.click;
import static com.zalrara.base.activity.me.KcAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.PrefsUtil;
import com.zalrara.la.view.widgets.MMPullDownView;
import com.zalrara.netphone.KcMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class KcInformationActivityTest {
    @Test
    public void newMessagesAreStoredShownFourAPageOpenedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CzServer server = signedIn(app);
        for (int i = 5; i >= 1; i--) {
            server.richMessages.put(new JSONObject().put("msg_id", i).put("msg_style", 2).put("create_time", "2026-12-0" + i + " 08:00:00")
                    .put("content", new JSONArray().put(new JSONObject().put("msg_title", "m" + i).put("jump_type", "in").put("jump_url", "400" + i))));
        }
        // the me tab marks the new messages; the list fetches them and the mark goes
        KcMainActivity main = Robolectric.buildActivity(KcMainActivity.class, new Intent().putExtra("indicator", 3)).setup().get();
        View mark = main.findViewById(R.id.iv_yellow_new);
        waitFor(() -> mark.getVisibility() == View.VISIBLE);
        KcInformationActivity screen = Robolectric.buildActivity(KcInformationActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.bytc_another_info);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, mark.getVisibility());

        // the newest page of four, the newest message at the bottom under the header row
        assertEquals(5, PrefsUtil.getInt(app, "jkey_richmessage_all_no", 0));
        assertEquals(5, list.getCount());
        assertEquals("m5", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.tv_information_title2)).getText().toString());
        ((MMPullDownView) screen.findViewById(R.id.chatting_pull_down_view)).startTopScroll();
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(6, list.getCount());
        assertEquals("m1", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_information_title2)).getText().toString());

        click(list.getAdapter().getView(1, null, list));
        assertEquals(HttpRequest.SERVER_URL + "/page/4001", shadowOf(screen).getNextStartedActivity().getStringArrayExtra("AboutBusiness")[2]);
        waitFor(() -> server.requests.stream().anyMatch(r -> r.path.equals("/rnms/msg_click") && "1".equals(r.params.get("msg_id"))));

        list.getAdapter().getView(1, null, list).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(5, list.getCount());
        assertEquals(4, PrefsUtil.getInt(app, "jkey_richmessage_all_no", 0));
        server.stop();
    }

    /** a picture message whose image has a secure link is shown */
    @Test
    public void pictureMessageWithSecureLinkIsShown() throws Exception {
        CzServer server = signedIn(RuntimeEnvironment.getApplication());
        server.richMessages.put(new JSONObject().put("msg_id", 9).put("msg_style", 3).put("create_time", "2026-12-09 08:00:00")
                .put("effect_time", "2026-12-09").put("content", new JSONArray().put(new JSONObject().put("msg_title", "p9")
                        .put("img_url", HttpRequest.SERVER_URL.replace("http://", "https://") + "/p9.png"))));
        // a visit left by Back, so the list starts afresh
        ActivityController<KcInformationActivity> visit = Robolectric.buildActivity(KcInformationActivity.class).setup();
        visit.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        visit.pause().stop().destroy();
        KcMainActivity main = Robolectric.buildActivity(KcMainActivity.class, new Intent().putExtra("indicator", 3)).setup().get();
        View mark = main.findViewById(R.id.iv_yellow_new);
        waitFor(() -> mark.getVisibility() == View.VISIBLE);
        KcInformationActivity screen = Robolectric.buildActivity(KcInformationActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.bytc_another_info);
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals("p9", ((TextView) row.findViewById(R.id.tv_information_title3)).getText().toString());
        server.stop();
    }

    private static CzServer signedIn(Application app) throws Exception {
        CzServer server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        server.addAccount("13800138000", "secret", 0);
        PrefsUtil.putString(app, "PREFS_ID_OF_KC", "13800138000");
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
        return server;
    }
}
