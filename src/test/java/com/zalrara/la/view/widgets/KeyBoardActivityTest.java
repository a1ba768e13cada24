package com.zalrara.la.view.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalrara.la.weibo.WeiboShareWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** The bind-phone digit pad: keys type, delete deletes, a long press clears while allowed, the terms key opens the terms. */
@RunWith(RobolectricTestRunner.class)
public class KeyBoardActivityTest {

    @Test
    public void keysTypeDeleteClearsAndTheTermsKeyOpensTheTerms() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyBoardActivity pad = new KeyBoardActivity(activity);
        EditText field = new EditText(activity);
        pad.setEdittext(field);

        pad.getKeyboard_btn_01().performClick();
        pad.getKeyboard_btn_03().performClick();
        pad.getKeyboard_btn_0().performClick();
        pad.getKeyboard_btn_09().performClick();
        assertEquals("1309", field.getText().toString());
        pad.getKeyboard_btn_del().performClick();
        assertEquals("130", field.getText().toString());

        pad.getKeyboard_btn_del().performLongClick();
        assertEquals("130", field.getText().toString());
        pad.setLong_click_flag(true);
        pad.getKeyboard_btn_del().performLongClick();
        assertEquals("", field.getText().toString());

        pad.setRegister_flag(true);
        pad.getKeyboard_btn_server().performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeiboShareWebViewActivity.class.getName(), terms.getComponent().getClassName());
        String[] page = terms.getStringArrayExtra("AboutBusiness");
        assertEquals("file:///android_asset/service_terms.html", page[2]);
        try (InputStream in = activity.getAssets().open("service_terms.html")) {
            assertEquals('<', in.read());
        }
    }
}
