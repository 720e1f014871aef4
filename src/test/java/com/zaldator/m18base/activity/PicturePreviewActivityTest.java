/*
 * Opens the picture preview on a PNG written by writePng and checks its title, share button and
 * drawn image; a file under the protected folder from FilePartFactory shows the share button as
 * INVISIBLE. The image loads asynchronously, so showsThePicture polls for the drawable while
 * running the main looper.
 */
package com.zaldator.m18base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.zaldator.m18mobile.FilePartFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileOutputStream;

/** A downloaded picture opens in the picture preview; one in the protected folder can't be shared. */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewActivityTest {

    /** FileProvider keeps each authority's folders in a static cache, and every test has its own data folder. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Creates the folder if needed and writes a solid red 40 by 30 PNG at full quality, so the
     * file is a real decodable image.
     */
    private static File writePng(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static PicturePreviewActivity open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicturePreviewActivity.class).putExtra("file", file);
        return Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PicturePreviewActivity activity = open(writePng(context.getCacheDir(), "photo.png"));

        assertEquals("photo.png", activity.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, activity.ivShare.getVisibility());
        // Waits up to 20 seconds, sleeping 20 ms and running posted main-thread work each round;
        // unlike the PDF test's await this loop does not fail on time-out itself, the
        // assertNotNull after it does.
        long end = System.nanoTime() + 20_000_000_000L;
        while (activity.pivImage.getDrawable() == null && System.nanoTime() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.pivImage.getDrawable());
        // Glide fits the 40 x 30 picture to the view, keeping its shape.
        assertEquals(activity.pivImage.getDrawable().getIntrinsicWidth() * 3, activity.pivImage.getDrawable().getIntrinsicHeight() * 4);
    }

    @Test
    public void protectedPictureIsNotShared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cache-folder picture in showsThePicture keeps sharing visible; here the file sits in
        // the protected folder instead.
        File file = writePng(FilePartFactory.getProtectedDir(context), "stock.png");
        PicturePreviewActivity activity = open(file);

        // INVISIBLE rather than GONE hides the button but keeps its space in the layout.
        assertEquals(View.INVISIBLE, activity.ivShare.getVisibility());
    }
}
