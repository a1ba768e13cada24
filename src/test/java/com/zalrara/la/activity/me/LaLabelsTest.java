package com.zalrara.la.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.brasanix.wldh.R;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.gl.la.UserInfo;
import com.zalrara.la.activity.LaSignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import laserver.LaServer;

/** My labels: edit them, save 3 to 10 at the La server stand-in, the count shows. */
@RunWith(RobolectricTestRunner.class)
public class LaLabelsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void threeEditedLabelsAreSavedAtTheServerAndShown() throws Exception {
        LaServer.Account account = LaSignedIn.signUp(server, context, "13900000039");
        UserInfo info = PrefsUtil.getUserInfo(context);
        info.setSex(1);
        LaMyLabelsActivity mine = Robolectric.buildActivity(LaMyLabelsActivity.class,
                new Intent(context, LaMyLabelsActivity.class).putExtra("lauserinfo", info)).setup().get();
        mine.HandleRightNavBtn();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(LaEditMyLabelsActivity.class.getName(), edit.getComponent().getClassName());

        LaEditMyLabelsActivity editor = Robolectric.buildActivity(LaEditMyLabelsActivity.class, edit).setup().get();
        GridView grid = editor.findViewById(R.id.la_gv_labels);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        LaSignedIn.tap(editor, R.id.la_btn_labels_ensure);
        assertFalse(editor.isFinishing()); // two are too few
        grid.performItemClick(null, 5, 5);
        assertEquals("确定(3)", ((Button) editor.findViewById(R.id.la_btn_labels_ensure)).getText().toString());
        LaSignedIn.tap(editor, R.id.la_btn_labels_ensure);
        LaSignedIn.await(editor::isFinishing);
        assertEquals("0,2,5", account.profile.optString("markids"));

        shadowOf(mine).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(3, ((GridView) mine.findViewById(R.id.la_gv_labels)).getAdapter().getCount());
    }
}
