package com.zalrara.la.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brasanix.wldh.R;
import com.gl.la.MessageService;
import com.gl.la.PhotoGridAdapter;
import com.gl.la.PrefsUtil;
import com.gl.la.UserInfo;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.activity.loading.LaMyPhotoViewPagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import laserver.LaServer;

/** My gallery (add from the gallery, open, delete) and a new head, against the La server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaGalleryTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;
    private LaServer.Account account;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        account = LaSignedIn.signUp(server, context, "13900000040");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** writes a small JPEG picture */
    private static void jpeg(OutputStream out) throws Exception {
        try (OutputStream file = out) {
            Bitmap.createBitmap(21, 26, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
    }

    private LaMyGalleryActivity openGallery(UserInfo info) {
        return Robolectric.buildActivity(LaMyGalleryActivity.class,
                new Intent(context, LaMyGalleryActivity.class).putExtra("lauserinfo", info)).setup().get();
    }

    /** taps the add cell, picks a photo from the gallery app; waits for the upload's answer */
    private void addFromGallery(LaMyGalleryActivity gallery) throws Exception {
        GridView grid = gallery.findViewById(R.id.la_gv_photos);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);
        ShadowDialog.getLatestDialog().findViewById(R.id.la_pop_btn_gallery).performClick();
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "my.jpg");
        Uri picked = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        jpeg(context.getContentResolver().openOutputStream(picked));
        int before = server.requests.size();
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        LaSignedIn.await(() -> server.requests.size() > before && gallery.mProgressDialog == null);
    }

    private static List<?> cells(LaMyGalleryActivity gallery) {
        ListAdapter adapter = ((GridView) gallery.findViewById(R.id.la_gv_photos)).getAdapter();
        return ((PhotoGridAdapter) adapter).getPhotos();
    }

    @Test
    public void aPhotoFromTheGalleryIsUploadedShownOpenedAndDeleted() throws Exception {
        LaMyGalleryActivity gallery = openGallery(PrefsUtil.getUserInfo(context));
        assertEquals(1, cells(gallery).size()); // the add cell alone
        addFromGallery(gallery);
        assertEquals(1, account.profile.getJSONArray("photos").length());
        String[] photo = (String[]) cells(gallery).get(0);
        assertEquals(account.profile.getJSONArray("photos").getJSONObject(0).getString("picurl"), photo[2]);
        assertEquals("add", ((String[]) cells(gallery).get(1))[2]);

        ((GridView) gallery.findViewById(R.id.la_gv_photos)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(2, opened.requestCode);
        Intent open = opened.intent;
        assertEquals(LaMyPhotoViewPagerActivity.class.getName(), open.getComponent().getClassName());
        LaMyPhotoViewPagerActivity viewer = Robolectric.buildActivity(LaMyPhotoViewPagerActivity.class, open).setup().get();
        viewer.findViewById(R.id.la_photo_page_del).performClick();
        LaSignedIn.await(viewer::isFinishing);
        assertEquals(0, account.profile.getJSONArray("photos").length());
        assertEquals(1, cells(gallery).size());
    }

    @Test
    public void atTwentyPhotosTheAddCellIsGone() throws Exception {
        UserInfo info = PrefsUtil.getUserInfo(context);
        for (int i = 0; i < 19; i++) {
            info.getPhotos().add(new String[] { "p" + i, "", "http://127.0.0.1:1/p" + i + ".jpg" });
        }
        LaMyGalleryActivity gallery = openGallery(info);
        assertEquals(20, cells(gallery).size());
        addFromGallery(gallery);
        assertEquals(20, cells(gallery).size());
        for (Object cell : cells(gallery)) {
            assertFalse("add".equals(((String[]) cell)[2]));
        }
    }

    @Test
    public void aNewHeadIsCroppedAndUploadedForReview() throws Exception {
        LaHeadEditActivity head = Robolectric.buildActivity(LaHeadEditActivity.class,
                new Intent(context, LaHeadEditActivity.class).putExtra("picurl", "").putExtra("sex", 2)).setup().get();
        LaSignedIn.tap(head, R.id.la_selected_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.la_pop_btn_gallery).performClick();
        Intent pick = shadowOf(head).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(head).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new FileOutputStream(output.getPath()));
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, null);
        LaSignedIn.tap(head, R.id.la_select_head_ensure);
        LaSignedIn.await(head::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
        assertTrue(account.profile.getString("picurl").length() > 0);
        assertEquals(0, account.profile.getInt("headstatus")); // under review
    }
}
