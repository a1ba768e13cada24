package com.gl.la;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SMS code observer: the first 4-digit run of the newest message goes to the handler as what 32, "code". */
@RunWith(RobolectricTestRunner.class)
public class SmsObserverTest {
    public static String body;

    /** the SMS inbox with one message */
    public static class Inbox extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"body"});
            c.addRow(new Object[] {body});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private List<Message> change(String text) {
        body = text;
        final List<Message> got = new ArrayList<Message>();
        new SmsObserver(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                got.add(Message.obtain(msg));
                return true;
            }
        })).onChange(false);
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    @Test
    public void sendsTheFirstFourDigitsOfTheNewestMessage() {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        List<Message> got = change("【Kc】验证码 4821，5 分钟内有效，客服 95105");
        assertEquals(1, got.size());
        assertEquals(32, got.get(0).what);
        assertEquals("4821", got.get(0).getData().getString("code"));
        assertTrue(change("您的验证码 12 已发出").isEmpty());
    }
}
