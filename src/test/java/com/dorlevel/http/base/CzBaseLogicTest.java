package com.dorlevel.http.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CzBaseLogicTest {

    /** A logic that keeps the default flag and sends what requsetBack filled. */
    static class CzTokenLogic extends CzBaseLogic {
        CzTokenLogic(Context context, Handler handler) {
            super(context, null, handler);
        }

        @Override
        protected boolean requsetBack(JSONObject root, Context context) {
            super.requsetBack(root, context);
            mBaseHandler.sendMessage(msg);
            return true;
        }
    }

    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }
    };

    private Message answer(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new CzTokenLogic(app, handler).requsetResult(json == null ? null : new JSONObject(json), app);
        shadowOf(Looper.getMainLooper()).idle();
        return got.get(got.size() - 1);
    }

    @Test
    public void resultZeroIs1234AndOtherResultsAre2345WithTheReason() throws Exception {
        Message ok = answer("{\"result\":0}");
        assertEquals(1234, ok.what);
        assertEquals("CzTokenLogic", ok.getData().getString("flag"));
        assertNull(ok.getData().getString("reason"));

        Message failed = answer("{\"result\":\"-3\",\"reason\":\"token expired\"}");
        assertEquals(2345, failed.what);
        assertEquals("CzTokenLogic", failed.getData().getString("flag"));
        assertEquals("token expired", failed.getData().getString("reason"));

        Message none = answer(null);
        assertEquals(2345, none.what);
        assertEquals("网络连接失败，请稍后再试", none.getData().getString("reason"));
    }
}
