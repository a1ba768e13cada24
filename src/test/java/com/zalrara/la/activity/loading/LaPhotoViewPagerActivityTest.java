package com.zalrara.la.activity.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.nostra13.universalimageloader.widget.ZoomImageView;
import com.zalrara.la.view.widgets.ViewPagerFixed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Another user's photos: the viewer opens at the tapped index and closes on a tap of the photo. */
@RunWith(RobolectricTestRunner.class)
public class LaPhotoViewPagerActivityTest {

    @Test
    public void opensAtTheIndexAndClosesOnTheTapMessage() {
        ArrayList<String[]> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            photos.add(new String[] {"" + i, "0", "http://127.0.0.1:1/p" + i + ".jpg"});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaPhotoViewPagerActivity.class)
                .putExtra("photos", photos).putExtra("index", 1).putExtra("sex", 1);
        LaPhotoViewPagerActivity viewer = Robolectric.buildActivity(LaPhotoViewPagerActivity.class, intent).setup().get();
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.la_photo_page_text)).getText().toString());
        ViewPagerFixed pager = viewer.findViewById(R.id.la_photo_viewpager);
        assertEquals(1, pager.getCurrentItem());

        ZoomImageView photo = (ZoomImageView) pager.getChildAt(0).findViewById(R.id.la_photo_viewer_image);
        photo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
    }
}
