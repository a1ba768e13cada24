package com.gl.la;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.softphone.IncallActivity;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.base.callback.LaCallScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import czserver.CzServer;

/** AppUtil.callNumber: direct opens the VoIP call screen, callback the La call screen, which asks the call server. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilCallTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent call(String type) {
        AppUtil.callNumber("Li", "13912345678", "北京", app, type);
        return shadowOf(app).getNextStartedActivity();
    }

    private void wifi(boolean connected) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    @Test
    public void eachModeOpensItsScreenWithTheCallee() {
        Intent direct = call("1");
        assertEquals(IncallActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals("Li", direct.getStringExtra("called_name"));
        assertEquals("13912345678", direct.getStringExtra("called_num"));
        assertEquals("北京", direct.getStringExtra("local_name"));
        Intent back = call("3");
        assertEquals(LaCallScreenActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(0, back.getIntExtra("call_flag", -1));
        assertEquals("Li", back.getStringExtra("callName"));
        assertEquals("13912345678", back.getStringExtra("callNumber"));
        assertEquals("北京", back.getStringExtra("localName"));
        // no type given: the stored mode
        PrefsUtil.putString(app, "userDialValue", "1");
        assertEquals(IncallActivity.class.getName(), call(null).getComponent().getClassName());
        PrefsUtil.putString(app, "userDialValue", "3");
        assertEquals(LaCallScreenActivity.class.getName(), call("").getComponent().getClassName());
    }

    @Test
    public void smartModeDialsDirectOnWifiElseCallsBack() {
        wifi(false);
        assertEquals(LaCallScreenActivity.class.getName(), call(null).getComponent().getClassName());
        wifi(true);
        assertEquals(IncallActivity.class.getName(), call(null).getComponent().getClassName());
    }

    @Test
    public void theCallbackScreenShowsTheCallServersAnswer() throws Exception {
        CzServer cz = new CzServer();
        HttpRequest.SERVER_URL = cz.start();
        try {
            cz.addAccount("13800138000", "secret", 0);
            PrefsUtil.putString(app, "PREFS_ID_OF_KC", "13800138000");
            PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
            LaCallScreenActivity screen = Robolectric.buildActivity(LaCallScreenActivity.class, call("3")).setup().get();
            TextView text = screen.findViewById(R.id.calling_text);
            LaSignedIn.await(() -> text.getText().toString().equals("余额不足，请充值"));
            assertEquals("13912345678", cz.requests.get(cz.requests.size() - 1).params.get("callee"));
        } finally {
            cz.stop();
        }
    }
}
