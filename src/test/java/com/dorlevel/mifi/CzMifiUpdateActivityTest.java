package com.dorlevel.mifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevel.http.CzHttpTools;
import com.dorlevel.http.HttpRequest;
import com.quadalor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import czserver.CzServer;
import mifi.MifiDevice;

/** The MiFi firmware upgrade: the newest version asked of the server, downloaded and PUT to the device. */
@RunWith(RobolectricTestRunner.class)
public class CzMifiUpdateActivityTest {
    private CzServer server;
    private MifiDevice device;

    @Before
    public void setUp() throws Exception {
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        device = new MifiDevice();
        device.start();
        CzHttpTools.DEVICE_URL = device.startHttp();
    }

    @After
    public void tearDown() {
        server.stop();
        device.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private CzMifiUpdateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CzMifiUpdateActivity.class).putExtra("mifi_v", "V1.0(x)");
        return Robolectric.buildActivity(CzMifiUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void nothingNewerNeedsNoUpdate() throws Exception {
        CzMifiUpdateActivity activity = open();
        waitFor(() -> !device.received.isEmpty());
        assertTrue(device.received.get(0).contains("GET"));
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.mifi_update_version_info)).getText().toString());
        activity.findViewById(R.id.mifi_update_btn).performClick();
        assertEquals("已经是最新版本无需更新！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadIsShownAndNothingIsPutToTheDevice() throws Exception {
        server.mifiVersion = "V2.0";
        CzMifiUpdateActivity activity = open();
        TextView newest = activity.findViewById(R.id.mifi_update_version_info);
        waitFor(() -> "V2.0".equals(newest.getText().toString()));
        server.stop();
        Button button = activity.findViewById(R.id.mifi_update_btn);
        button.performClick();
        waitFor(() -> "下载失败".equals(button.getText().toString()));
        assertNull(device.firmware);
    }

    @Test
    public void newerFirmwareIsDownloadedAndPutToTheDevice() throws Exception {
        server.mifiVersion = "V2.0";
        server.firmware = new byte[5000];
        server.firmware[4999] = 7;
        CzMifiUpdateActivity activity = open();
        TextView newest = activity.findViewById(R.id.mifi_update_version_info);
        waitFor(() -> "V2.0".equals(newest.getText().toString()));
        Button button = activity.findViewById(R.id.mifi_update_btn);
        List<String> shown = new ArrayList<>();
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        button.performClick();
        waitFor(() -> "升级成功".equals(button.getText().toString()));
        assertTrue(shown.toString(), shown.contains("正在下载：100%"));
        assertArrayEquals(server.firmware, device.firmware);
        assertEquals("V2.0", ((TextView) activity.findViewById(R.id.mifi_version_info)).getText().toString());
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
    }
}
