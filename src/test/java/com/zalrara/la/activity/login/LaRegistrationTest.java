package com.zalrara.la.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.gl.la.RegionData;
import com.zalrara.la.activity.loading.LaMainActivity;
import com.zalrara.la.view.widgets.WheelView;
import com.zalrara.la.weibo.LaWeiboShareWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import laserver.LaServer;

/** The La sign-up wizard, screen by screen as a user goes through it, against the La server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaRegistrationTest {
    static final String PHONE = "13900001111";

    final Application app = RuntimeEnvironment.getApplication();
    LaServer server;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        PrefsUtil.putString(app, "PREFS_PHONE_NUMBER", PHONE);
        AppConfig2.headUri = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** clicks after the screens' 500 ms double-click guard */
    static void click(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
    }

    static void click(Activity screen, int id) throws InterruptedException {
        click(screen.findViewById(id));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** the screen that screen started next, of the given type */
    static Intent next(Activity screen, Class<?> type) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T openNext(Activity screen, Class<T> type) {
        return open(type, next(screen, type));
    }

    static WheelView wheel(Activity screen, int id) {
        return (WheelView) screen.findViewById(id);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static int yearIndex(int year) {
        return year - (Calendar.getInstance().get(Calendar.YEAR) - 70);
    }

    /** registers PHONE at the stand-in with the code it sent: the La account is stored */
    void signUp() throws Exception {
        MessageService.getInstance().requestSmsCode(app, PHONE, "action_test");
        waitFor(() -> server.smsCode(PHONE) != null);
        MessageService.getInstance().register(app, PHONE, server.smsCode(PHONE), "action_test");
        waitFor(() -> server.account(PHONE) != null && !PrefsUtil.getString(app, "PREFS_ID_OF_LA").isEmpty());
    }

    /** the stored answers of a whole profile (sex 1: with education and income) */
    void storeProfile(int sex) {
        PrefsUtil.putInt(app, "la_reg_sex", sex);
        PrefsUtil.putString(app, "la_reg_nick", "阿强");
        PrefsUtil.putString(app, "la_reg_birth", "1990-05-06");
        PrefsUtil.putString(app, "la_reg_height", "175cm");
        PrefsUtil.putString(app, "la_reg_addr", "北京|北京|东城区");
        PrefsUtil.putString(app, "la_reg_label", "0,3,5");
        PrefsUtil.putInt(app, "la_reg_edu", 3);
        PrefsUtil.putInt(app, "la_reg_income", 2);
    }

    @Test
    public void aWomanSignsUpThroughEveryStepAndLandsOnTheMainScreen() throws Exception {
        signUp();
        LaSexActivity sex = open(LaSexActivity.class, new Intent(app, LaSexActivity.class).putExtra("isRegistered", true));

        click(sex, R.id.la_agree_service);
        Intent terms = next(sex, LaWeiboShareWebViewActivity.class);
        WebView page = open(LaWeiboShareWebViewActivity.class, terms).findViewById(R.id.web_view_content);
        assertEquals("file:///android_asset/la_service_terms.html", shadowOf(page).getLastLoadedUrl());

        click(sex, R.id.la_ll_sex_female);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.la_diolog_btn_ok).performClick();
        assertEquals(2, PrefsUtil.getInt(app, "la_reg_sex"));

        LaLabelSelectActivity labels = openNext(sex, LaLabelSelectActivity.class);
        GridView grid = labels.findViewById(R.id.la_gv_labels);
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals("确定(3)", text(labels, R.id.la_btn_labels_ensure));
        click(labels, R.id.la_btn_labels_ensure);

        LaProfileFillInActivity profile = openNext(labels, LaProfileFillInActivity.class);
        assertEquals(View.GONE, profile.findViewById(R.id.la_rl_education).getVisibility());
        ((EditText) profile.findViewById(R.id.la_nickname)).setText("小芳");
        click(profile, R.id.la_age);
        wheel(profile, R.id.la_wheel_first).setCurrentItem(yearIndex(1992));
        wheel(profile, R.id.la_wheel_second).setCurrentItem(1);
        wheel(profile, R.id.la_wheel_third).setCurrentItem(28);
        click(profile, R.id.la_wheel_ok);
        assertEquals("1992-02-29", text(profile, R.id.la_age));
        click(profile, R.id.la_height);
        wheel(profile, R.id.la_wheel_first).setCurrentItem(20);
        click(profile, R.id.la_wheel_ok);
        assertEquals("160cm", text(profile, R.id.la_height));
        click(profile, R.id.la_addr);
        wheel(profile, R.id.la_wheel_first).setCurrentItem(1);
        wheel(profile, R.id.la_wheel_second).setCurrentItem(0);
        wheel(profile, R.id.la_wheel_third).setCurrentItem(1);
        click(profile, R.id.la_wheel_ok);
        String[] place = { RegionData.provinces[1], RegionData.cities[1][0], RegionData.districts[1][0][1] };
        assertEquals(String.join("|", place), text(profile, R.id.la_addr));
        click(profile, R.id.la_profile_fillin_ensure);

        LaHeadSelectActivity head = openNext(profile, LaHeadSelectActivity.class);
        click(head, R.id.la_select_head_ensure);
        LaAcceptTelephoneActivity accept = openNext(head, LaAcceptTelephoneActivity.class);
        click(accept, R.id.la_accept_switch);
        click(accept, R.id.la_profile_complete);
        waitFor(() -> shadowOf(accept).peekNextStartedActivity() != null);

        next(accept, LaMainActivity.class);
        LaServer.Account me = server.account(PHONE);
        assertEquals("2", me.profile.getString("sex"));
        assertEquals("小芳", me.profile.getString("nickname"));
        assertEquals("1992-02-29", me.profile.getString("strbirthday"));
        assertEquals("160", me.profile.getString("height"));
        assertEquals(place[0], me.profile.getString("province"));
        assertEquals(place[2], me.profile.getString("county"));
        assertEquals("0,1,2", me.profile.getString("markids"));
        assertEquals("1", me.profile.getString("callflag")); // calls off
        assertEquals("", me.profile.getString("education"));
        assertFalse(me.profile.has("picurl"));
        assertEquals(160, PrefsUtil.getUserInfo(app).getHeight());
        assertEquals(2, PrefsUtil.getInt(app, "PREFS_SEX_OF_LA"));
        assertEquals(-1, PrefsUtil.getInt(app, "la_reg_sex"));
    }

    @Test
    public void aManNotYetRegisteredVerifiesHisPhoneThenHisProfileAndHeadAreUploaded() throws Exception {
        storeProfile(1);
        LaHeadSelectActivity head = open(LaHeadSelectActivity.class, new Intent(app, LaHeadSelectActivity.class));

        click(head, R.id.la_selected_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.la_pop_btn_camera).performClick();
        Intent camera = shadowOf(head).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(head).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("lahead.jpg", crop.getData().getLastPathSegment());

        click(head, R.id.la_selected_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.la_pop_btn_gallery).performClick();
        Intent gallery = shadowOf(head).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(head).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowOf(head).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = new File(output.getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(21, 26, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(output, AppConfig2.headUri);
        assertEquals(View.INVISIBLE, head.findViewById(R.id.la_want_upload).getVisibility());
        click(head, R.id.la_select_head_ensure);

        LaAcceptTelephoneActivity accept = openNext(head, LaAcceptTelephoneActivity.class);
        click(accept, R.id.la_profile_complete);
        LaMsgVerifyActivity verify = openNext(accept, LaMsgVerifyActivity.class);
        assertEquals(PHONE, text(verify, R.id.la_verify_phone));
        click(verify, R.id.la_verify_get_code);
        waitFor(() -> server.smsCode(PHONE) != null);
        ((EditText) verify.findViewById(R.id.la_verify_code)).setText(server.smsCode(PHONE) + "9");
        click(verify, R.id.la_verify_ensure);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertNull(server.account(PHONE));

        ((EditText) verify.findViewById(R.id.la_verify_code)).setText(server.smsCode(PHONE));
        click(verify, R.id.la_verify_ensure);
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertTrue(PrefsUtil.getBoolean(app, "la_reg_register", false));
        accept = openNext(verify, LaAcceptTelephoneActivity.class);
        click(accept, R.id.la_profile_complete);
        LaAcceptTelephoneActivity last = accept;
        waitFor(() -> shadowOf(last).peekNextStartedActivity() != null);
        next(last, LaMainActivity.class);

        LaServer.Account me = server.account(PHONE);
        assertEquals("1", me.profile.getString("sex"));
        assertEquals("4", me.profile.getString("education"));
        assertEquals("3", me.profile.getString("income"));
        assertEquals("175", me.profile.getString("height"));
        assertEquals("0", me.profile.getString("callflag")); // calls accepted
        assertTrue(me.profile.getString("picurl").length() > 0);
        List<String> paths = new ArrayList<>();
        synchronized (server.requests) {
            server.requests.forEach(r -> paths.add(r.getKey()));
        }
        assertTrue(paths.indexOf("/la/profile_add") < paths.indexOf("/la/head"));
        assertTrue(paths.indexOf("/la/head") < paths.lastIndexOf("/la/my_info"));
    }

    @Test
    public void theLabelsMustBeThreeToTen() throws Exception {
        PrefsUtil.putInt(app, "la_reg_sex", 2);
        LaLabelSelectActivity labels = open(LaLabelSelectActivity.class, new Intent(app, LaLabelSelectActivity.class));
        GridView grid = labels.findViewById(R.id.la_gv_labels);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        click(labels, R.id.la_btn_labels_ensure);
        assertEquals(labels.getString(R.string.la_select_label_hint), ShadowToast.getTextOfLatestToast());
        for (int i = 2; i < 11; i++) {
            grid.performItemClick(null, i, i);
        }
        click(labels, R.id.la_btn_labels_ensure);
        assertEquals(labels.getString(R.string.la_select_label_too_many), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(labels).getNextStartedActivity());
        grid.performItemClick(null, 0, 0);
        assertEquals("确定(10)", text(labels, R.id.la_btn_labels_ensure));
        click(labels, R.id.la_btn_labels_ensure);
        next(labels, LaProfileFillInActivity.class);
        assertEquals("1,10,2,3,4,5,6,7,8,9", PrefsUtil.getString(app, "la_reg_label"));
    }

    @Test
    public void theProfileRefusesABadNicknameAndAManWithoutEducation() throws Exception {
        storeProfile(1);
        LaProfileFillInActivity profile = open(LaProfileFillInActivity.class, new Intent(app, LaProfileFillInActivity.class));
        EditText nick = profile.findViewById(R.id.la_nickname);
        String[][] refused = { { "", "la_nickname_empty" }, { "一二三四五六七八九十一", "la_nickname_too_long" },
                { "小\uD83D\uDE00", "la_nickname_expression" } };
        for (String[] bad : refused) {
            nick.setText(bad[0]);
            click(profile, R.id.la_profile_fillin_ensure);
            int id = profile.getResources().getIdentifier(bad[1], "string", profile.getPackageName());
            assertEquals(profile.getString(id), ShadowToast.getTextOfLatestToast());
        }
        nick.setText("阿强");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.la_rl_education).getVisibility());
        click(profile, R.id.la_profile_fillin_ensure);
        assertEquals(profile.getString(R.string.la_select_education), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void theDayWheelFollowsTheYearAndMonth() throws Exception {
        LaProfileFillInActivity profile = open(LaProfileFillInActivity.class, new Intent(app, LaProfileFillInActivity.class));
        click(profile, R.id.la_age);
        WheelView year = wheel(profile, R.id.la_wheel_first), month = wheel(profile, R.id.la_wheel_second),
                day = wheel(profile, R.id.la_wheel_third);
        day.setCurrentItem(30);
        year.setCurrentItem(yearIndex(2000));
        month.setCurrentItem(1);
        assertEquals("29", day.getTextItem(28));
        assertNull(day.getTextItem(29));
        assertEquals(28, day.getCurrentItem());
        year.setCurrentItem(yearIndex(1900 + 101));
        assertNull(day.getTextItem(28));
        assertEquals(27, day.getCurrentItem());
        month.setCurrentItem(3);
        assertEquals("30", day.getTextItem(29));
        assertNull(day.getTextItem(30));
    }

    @Test
    public void backOpensTheStepBefore() throws Exception {
        storeProfile(2);
        back(open(LaSexActivity.class, new Intent(app, LaSexActivity.class)));
        assertEquals(-1, PrefsUtil.getInt(app, "la_reg_sex"));

        Class<?>[][] steps = { { LaProfileFillInActivity.class, LaLabelSelectActivity.class },
                { LaHeadSelectActivity.class, LaProfileFillInActivity.class },
                { LaAcceptTelephoneActivity.class, LaHeadSelectActivity.class },
                { LaMsgVerifyActivity.class, LaAcceptTelephoneActivity.class } };
        for (Class<?>[] step : steps) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) step[0], new Intent(app, step[0]));
            back(screen);
            next(screen, step[1]);
            assertTrue(screen.isFinishing());
        }
        storeProfile(2);
        LaLabelSelectActivity labels = open(LaLabelSelectActivity.class, new Intent(app, LaLabelSelectActivity.class));
        back(labels);
        assertTrue(labels.isFinishing());
        assertEquals("", PrefsUtil.getString(app, "la_reg_nick"));
    }
}
