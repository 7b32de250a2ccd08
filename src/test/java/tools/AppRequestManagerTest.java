/*
 * Makes a 64x48 solid red PNG with the ffmpeg command-line tool, then loads it through Glide.with.
 * The result must be castable to AppRequestManager, so Glide has to build its request managers
 * through the app module. The request is center-cropped to 32x32 and waited on from a background
 * thread, and the test checks the bitmap's size and that its centre pixel is strongly red.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRequestManagerTest {
    @After
    public void tearDown() {
        // Resets Glide's singleton so each test builds Glide again.
        Glide.tearDown();
    }

    @Test
    public void glideFindsTheAppModuleAndLoadsAnImageThroughTheTypedApi() throws Exception {
        File dir = Files.createTempDirectory("glide").toFile();
        File png = new File(dir, "red.png");
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=red:size=64x48",
                "-frames:v", "1", png.getPath()).inheritIO().start();
        // The test needs ffmpeg on the PATH and fails unless it exits with 0.
        assertEquals(0, p.waitFor());

        Application app = RuntimeEnvironment.getApplication();
        // Glide builds its request managers through the app module's factory.
        AppRequestManager requests = (AppRequestManager) Glide.with(app);
        AppRequestBuilder request = requests.asBitmap()
                .load(png.getPath())
                .apply(new AppRequestOptions().centerCrop())
                .override(32, 32);
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            // Glide's future may not be waited on from the main thread, where the Robolectric test
            // runs, so the wait happens on a single worker thread. The outer 30 s timeout is
            // longer than the inner 20 s one.
            Bitmap bitmap = (Bitmap) background.submit((Callable<Object>) () -> request.submit().get(20, TimeUnit.SECONDS))
                    .get(30, TimeUnit.SECONDS);
            // centerCrop scales 64x48 by 32/48 to about 43x32 and then trims the width to 32.
            assertEquals(32, bitmap.getWidth());
            assertEquals(32, bitmap.getHeight());
            // The mask keeps the red byte; above 0xE00000 means red is over 224, e.g. pure red
            // gives 0xFF0000.
            assertTrue((bitmap.getPixel(16, 16) & 0xFF0000) > 0xE00000);
        } finally {
            background.shutdown();
        }
    }
}
