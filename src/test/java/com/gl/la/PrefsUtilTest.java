package com.gl.la;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {

    @Test
    public void getUserInfoReadsBackTheStoredRecord() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(PrefsUtil.getUserInfo(context));
        PrefsUtil.putString(context, "la_jkey_get_userinfo", "{\"uid\":\"12345\",\"nickname\":\"小明\",\"sex\":1,\"age\":28,"
                + "\"height\":175,\"province\":\"广东\",\"city\":\"深圳\",\"education\":4,\"income\":3,\"markids\":\"1,4\","
                + "\"viplevel\":2,\"photos\":[{\"picid\":\"9\",\"des\":\"我的生活照\",\"picurl\":\"http://127.0.0.1/9.png\"}]}");

        UserInfo me = PrefsUtil.getUserInfo(context);
        assertEquals(Long.valueOf(12345), me.getUid());
        assertEquals("小明", me.getNickname());
        assertEquals(1, me.getGender());
        assertEquals("广东 深圳", me.getLocation());
        assertEquals("本科", PrefsUtil.EDUCATIONS[me.getEducationIndex()]);
        assertEquals("1,4", me.getLabels());
        assertEquals(2, me.getVipLevel());
        assertEquals("http://127.0.0.1/9.png", me.getPhotos().get(0)[2]);
        // a record that is not JSON is no record
        PrefsUtil.putString(context, "la_jkey_get_userinfo", "x");
        assertNull(PrefsUtil.getUserInfo(context));
        assertTrue(PrefsUtil.getInstance().getLabelList(me.getSex()).size() >= 10);
    }
}
