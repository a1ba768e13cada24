package com.zalrara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.v100.ImageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class SlideImageFramentTest {
    @Test
    public void theSlideDownloadsAnUncachedImageAndOpensTheAdInTheBrowser() throws Exception {
        CzServer server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        server.apk = png.toByteArray();
        new File(new ImageCache().cacheDir + "slide.png").delete();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SlideImageFrament slide = new SlideImageFrament();
        host.getSupportFragmentManager().beginTransaction().add(slide, "slide").commitNow();
        View page = View.inflate(host, R.layout.kc_layout_makemoney, null);
        ImageView image = page.findViewById(R.id.image_slide_page);
        slide.loadSlideImage("[{\"adid\":1,\"adpid\":\"400501\",\"name\":\"广告\",\"img\":\"" + HttpRequest.SERVER_URL
                + "/apk/slide.png\",\"adtype\":\"web\",\"url\":\"http://ad.example/\",\"sortid\":1}]", "400501", page);
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, SlideImageFrament.getBitmap(slide).getWidth());

        image.performClick();
        Intent ad = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals(Uri.parse("http://ad.example/"), ad.getData());
        server.stop();
    }
}
