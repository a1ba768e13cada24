package com.quadalor.msg;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quadalor.base.KcApplication;
import com.quadalor.base.KcRc4;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KcDataPackTest {

    @Test
    public void loginFrameCarriesHeaderAndRc4BodyAndTheReplyStoresTheSid() throws Exception {
        Context context = KcApplication.getContext();
        KcUserConfig.setData(context, "PREFS_ID_OF_KC", "10001");
        KcUserConfig.setData(context, "PREFS_PASSWORD_OF_KC", "abc");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        KcDataPack.CreateDataPack(KcDataPack.LORD_FUNECTGION_ZERO, KcDataPack.TIME_FUNECTGION_LOGIN).writePack(out);
        byte[] frame = out.toByteArray();
        assertEquals(0x10, frame[0]);
        assertEquals(1, frame[1]);
        assertEquals(0, frame[2]);
        assertEquals(1, frame[3]);
        assertEquals(KcDataPack.SERIAL_ID, (short) ((frame[4] << 8) | (frame[5] & 0xFF)));
        assertEquals(frame.length - 8, ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF));
        JSONObject login = new JSONObject(KcRc4.decry_RC4(Arrays.copyOfRange(frame, 8, frame.length), "RC4_KEY_PLACEHOLDER"));
        assertEquals("10001", login.getString("uid"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", login.getString("password"));

        KcDataPack reply = new KcDataPack() {
            @Override
            public String toJSON() {
                return "{\"result\":\"0\",\"sid\":\"s-42\"}";
            }
        };
        reply.setLordFunction((byte) 0);
        reply.setTimeFunction((byte) 1);
        ByteArrayOutputStream server = new ByteArrayOutputStream();
        reply.writePack(server);
        KcTcpConnection connection = new KcTcpConnection();
        connection.reader = new ByteArrayInputStream(server.toByteArray());
        new KcPacketReader(connection).run();
        assertEquals("s-42", KcUserConfig.getDataString(context, "tcpsid"));
    }
}
